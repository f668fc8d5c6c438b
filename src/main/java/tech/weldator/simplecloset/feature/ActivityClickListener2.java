/*
 * Handles clicks for several activities through one View.OnClickListener. The action code given at
 * construction picks the behavior, and the stored activity is cast to the type that code expects.
 * Code 0 opens the item picker. Code 1 decides whether leaving the diary editor needs a discard
 * prompt. Code 2 hands off to the outfit editor's own back logic, and any other code only checks
 * the activity.
 */
package tech.weldator.simplecloset.feature;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.callbacks.ContentPickerIntentExtra;

import kotlin.jvm.internal.Intrinsics;

import app.model2.Diary;

import kotlin.text.StringsKt;

import app.closet.support.GlobalCache;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ConfirmPopup;

public final class ActivityClickListener2 implements View.OnClickListener {
	public final BaseActivity activity;
	/**
	 * Selects the switch branch in onClick; the activity passed with it must be of the type that
	 * branch casts to, or the cast throws ClassCastException.
	 */
	public final int action;

	public ActivityClickListener2(BaseActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				AddRandomRuleActivity addRandomRuleActivity = (AddRandomRuleActivity) this.activity;
				AddRandomRuleActivity.Companion companion = AddRandomRuleActivity.Companion;
				Intrinsics.checkNotNullParameter(addRandomRuleActivity, "this$0");
				GlobalCache globalCache = GlobalCache.INSTANCE;
				// The picker configuration, with ItemsSelectedListener wrapping this activity,
				// goes into the shared static GlobalCache slot rather than into the Intent, and it
				// is assigned before startActivity runs.
				GlobalCache.imageStore = new ContentPickerIntentExtra(
					ContentType.Item, false, null, null,
					new ItemsSelectedListener(addRandomRuleActivity), null, null, 110
				);
				addRandomRuleActivity.startActivity(new Intent(addRandomRuleActivity, ContentPickerActivity.class));
				return;
			case 1:
				ComposeDiaryActivity composeDiaryActivity = (ComposeDiaryActivity) this.activity;
				ComposeDiaryActivity.Companion launcher = ComposeDiaryActivity.Companion;
				Intrinsics.checkNotNullParameter(composeDiaryActivity, "this$0");
				Editable text = ((EditText) composeDiaryActivity.getBinding().textView).getText();
				Intrinsics.checkNotNullExpressionValue(text, "binding.textView.text");
				// Trimming makes whitespace-only input count as empty, and edits that only add
				// surrounding spaces count as unchanged; a missing diary is compared against an
				// empty string.
				String obj = StringsKt.trim(text).toString();
				Diary diary = composeDiaryActivity.getDiary();
				String content = diary != null ? diary.content : null;
				if (content == null) {
					content = "";
				}
				boolean areEqual = Intrinsics.areEqual(obj, content);
				// Leave without asking when nothing was entered or nothing changed
				if ((composeDiaryActivity.getDiary() == null && composeDiaryActivity.getImages().isEmpty() && obj.length() == 0) || (composeDiaryActivity.getDiary() != null && !composeDiaryActivity.getModified() && areEqual)) {
					composeDiaryActivity.finish();
					return;
				} else {
					// Otherwise a confirmation popup asks before discarding, with
					// ComposeDiaryActivityBackAction1 as its action. For example, an existing
					// diary with content "Hi", text " Hi" and no modification exits at once, while
					// a new diary with one image and no text prompts.
					ConfirmPopup.Companion.show(composeDiaryActivity, GlobalKt.getFormattedString(R.string.discard_editing_confirm), "", "", GlobalKt.getFormattedString(R.string.discard), null, new ComposeDiaryActivityBackAction1(composeDiaryActivity), "", null);
					return;
				}
			case 2:
				ComposeOutfitActivity composeOutfitActivity = (ComposeOutfitActivity) this.activity;
				ComposeOutfitActivity.Companion outfitCompanion = ComposeOutfitActivity.Companion;
				Intrinsics.checkNotNullParameter(composeOutfitActivity, "this$0");
				composeOutfitActivity.backAction();
				return;
			default:
				DetailPropertySettingActivity detailPropertySettingActivity = (DetailPropertySettingActivity) this.activity;
				int flag = DetailPropertySettingActivity.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(detailPropertySettingActivity, "this$0");
				return;
		}
	}
}
