/*
 * Dispatches clicks for many unrelated screens through one View.OnClickListener. The action code
 * chosen at construction selects a branch, and the Object target is cast to whatever type that
 * branch expects, so a code paired with the wrong target fails with ClassCastException. Branches
 * leave the screen, open another activity, run a supplied callback or reload a web page. Codes 0
 * and 1 do nothing past the null check.
 */
package tech.weldator.simplecloset.feature;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.WebPageClient;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.StatefulPageBinding;

import kotlin.jvm.functions.Function0;
import app.databinding.ActivityWebBinding;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ConfirmPopup;

public final class ClickActionListener implements View.OnClickListener {
	public final Object target;
	public final int action;

	public ClickActionListener(Object obj, int i) {
		this.action = i;
		this.target = obj;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		switch (action) {
			// 0
			case 0:
				BodySizeActivity bodySizeActivity = (BodySizeActivity) this.target;
				BodySizeActivity.Companion bodySizeCompanion = BodySizeActivity.Companion;
				Intrinsics.checkNotNullParameter(bodySizeActivity, "this$0");
				return;

			// 1
			case 1:
				CalendarSettingActivity calendarSettingActivity = (CalendarSettingActivity) this.target;
				CalendarSettingActivity.Companion companion = CalendarSettingActivity.Companion;
				Intrinsics.checkNotNullParameter(calendarSettingActivity, "this$0");
				return;

			// 2
			case 2:
				CollageActivity collageActivity = (CollageActivity) this.target;
				CollageActivity.Launcher launcher = CollageActivity.Launcher;
				Intrinsics.checkNotNullParameter(collageActivity, "this$0");
				// An empty collage is closed at once; with at least one sticker placed, a discard
				// confirmation is shown first, with CollageBackAction as its action.
				if (collageActivity.getStickerView().getStickerCount() == 0) {
					collageActivity.finish();
				} else {
					ConfirmPopup.Companion.show(collageActivity, GlobalKt.getFormattedString(R.string.discard_editing_confirm), "", "", GlobalKt.getFormattedString(R.string.discard), null, new CollageBackAction(collageActivity), "", null);
				}
				return;

			// 3
			case 3:
				ComposeIdeaActivity composeIdeaActivity = (ComposeIdeaActivity) this.target;
				ComposeIdeaActivity.Companion ideaCompanion = ComposeIdeaActivity.Companion;
				Intrinsics.checkNotNullParameter(composeIdeaActivity, "this$0");
				// Codes 3, 4 and 6 route the click through the activity's onBackPressed, so any
				// back handling those activities define also applies to this click.
				composeIdeaActivity.onBackPressed();
				return;

			case 4:
				ComposeItemActivity composeItemActivity = (ComposeItemActivity) this.target;
				ComposeItemActivity.Companion starter = ComposeItemActivity.Companion;
				Intrinsics.checkNotNullParameter(composeItemActivity, "this$0");
				composeItemActivity.onBackPressed();
				return;

			// 5
			case 5:
				Context context = (CurrencySettingActivity) this.target;
				CurrencySettingActivity.Companion currencyCompanion = CurrencySettingActivity.Companion;
				Intrinsics.checkNotNullParameter(context, "this$0");
				Intent intent = new Intent(context, CurrencyPickerActivity.class);
				intent.putExtra("defaultMode", true);
				context.startActivity(intent);
				return;

			// 6
			case 6:
				PrivoLixEditingActivity privoLixEditingActivity = (PrivoLixEditingActivity) this.target;
				PrivoLixEditingActivity.Companion labelEditingLauncher = PrivoLixEditingActivity.Companion;
				Intrinsics.checkNotNullParameter(privoLixEditingActivity, "this$0");
				privoLixEditingActivity.onBackPressed();
				return;

			// 7
			case 7:
				// Here the target is not a screen but a Kotlin Function0, so this code serves any
				// caller that only needs a no-argument callback on click.
				Function0 callback = (Function0) this.target;
				callback.invoke();
				return;

			// 8
			case 8:
				Fragment requireActivity = (SettingFragment) this.target;
				int settingFlag = SettingFragment.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(requireActivity, "this$0");
				// requireActivity throws IllegalStateException if the fragment is not attached, so
				// this branch relies on the settings fragment being attached when clicked.
				FragmentActivity fragmentActivity = requireActivity.requireActivity();
				Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
				ProActivity.Companion proCompanion = ProActivity.Companion;
				fragmentActivity.startActivity(new Intent(fragmentActivity, ProActivity.class));
				return;

			// default
			default:
				WebActivity webActivity = (WebActivity) this.target;
				Intrinsics.checkNotNullParameter(webActivity, "this$0");
				// The default branch reloads the web page; a null binding raises the
				// uninitialized-property exception instead of being skipped.
				ActivityWebBinding statefulPageBinding = webActivity.getWebBinding();
				if (statefulPageBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				((WebView) statefulPageBinding.webView).reload();
		}
	}
}
