/*
 * Stores a selector number and two untyped objects, then runs one small action chosen by that
 * number when a Realm transaction or a view binding calls back. execute(Realm) is the
 * Realm.Transaction body: it creates a calendar event for an outfit, sets an idea's description,
 * renames a category, or appends outfits to a closet. apply(View) sizes, colours, labels or shows
 * one view of a list item from target and payload. Both methods cast target and payload to the
 * types their branch expects, so a number paired with the wrong objects fails with a
 * ClassCastException rather than doing the wrong action.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundFrameLayout;

import textutil.StringBuilders;

import app.model2.Closet;
import app.model2.Diary;
import app.model2.Event;
import app.model2.Category;
import app.model2.Outfit2;

import appstate.MessageEvent;

import io.realm.Realm;
import io.realm.log.RealmLog;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

import app.closet.manage.ManageOptionModel;

import app.model.ImageSource;

import report.ReportItem;
import app.report.ReportYearBlockDataItem;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.feature.CalendarFragment;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.EditOptionActivity;
import tech.weldator.simplecloset.feature.PackageContentsActivity;
import tech.weldator.simplecloset.feature.PackageDetailActivity;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.ImageManager;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.DetailCoverView;
import tech.weldator.simplecloset.widget.DetailImagePickerView;

import text.StringUtils;

import app.ui.BgRatioModel;
import app.ui.ReportListSection;
import app.ui.ReportMonthSection;

import viewholder.ViewBinder;

import helpers.Helpers;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

/**
 * One class serves several callback interfaces. The meaning of kind depends on which method runs,
 * so the same number can select different branches: execute(Realm) uses 0, 1, 3 and 4, apply(View)
 * uses 5–9 and 10 (default). target and payload are cast to whatever that branch expects. The
 * library side (execute(), call()) and execute(Realm)'s kind 2 and default are in
 * SdkCallbackDispatcher.
 */
public final class CallbackDispatcher implements ViewBinder.ViewAction, Realm.Transaction {
    /**
     * Any number without a case in execute(Realm) matches nothing there, so the transaction
     * returns without changing anything.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, payload, kind, unlike the field order.
     */
    public CallbackDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 0: {
                CalendarFragment fragment = (CalendarFragment) this.target;
                List outfits = (List) this.payload;
                // These Kotlin checks throw at once if the fragment or list is null, before any
                // Realm object is created.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(outfits, "$outfits");
                Event event = new Event();
                DBHelper dbHelper = DBHelper.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                // Next id is the current maximum plus one
                Number maxId = realm.X(Event.class).n().i("id");
                // With no events stored the query yields null, so the first id is 1; if the
                // largest id is 41, the new event gets 42.
                event.id = (maxId != null ? maxId.intValue() : 0) + 1;
                event.updateDate(fragment.selectedDate);
                event.type = EventType.Outfit.getValue();
                // Only the first outfit is linked to the event, and CollectionsKt.first throws
                // NoSuchElementException on an empty list, so the list must hold at least one
                // outfit.
                event.targetId = ((Outfit2) CollectionsKt.first(outfits)).getId();
                realm.I(event);
                return;
            }
            case 1: {
                ComposeIdeaFragment fragment = (ComposeIdeaFragment) this.target;
                String content = (String) this.payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                app.model2.Outfit idea = fragment.getIdea();
                // With no idea loaded, the text is dropped and nothing is written.
                if (idea != null) {
                    idea.setDescription(content);
                }
                return;
            }
            case 3: {
                Category wardrobe = (Category) this.target;
                String name = (String) this.payload;
                EditOptionActivity.Companion companion = EditOptionActivity.Companion;
                Intrinsics.checkNotNullParameter(name, "$name");
                Objects.requireNonNull(wardrobe);
                wardrobe.setName(name);
                // The closet-changed message is posted only when the renamed category has the same
                // id as the closet saved as current, so other screens refresh just for that one.
                if (wardrobe.getId() == SharedPreferencesUtils.INSTANCE.currentClosetId()) {
                    EventBus.getDefault().post(new MessageEvent(MessageType.CurrentClosetChanged));
                }
                return;
            }
            case 4: {
                Iterable newOutfits = (List) this.payload;
                Closet closet = (Closet) this.target;
                PackageContentsActivity.Companion companion = PackageContentsActivity.Companion;
                Intrinsics.checkNotNullParameter(newOutfits, "$newOutfits");
                Intrinsics.checkNotNullParameter(closet, "$target");
                // Outfits are appended one by one in list order after those already in the closet.
                for (Outfit2 outfit : (Iterable<Outfit2>) newOutfits) {
                    closet.getOutfits().add(outfit);
                }
                return;
            }
        }
    }

    @Override
    public void apply(View view) {
        switch (kind) {
            case 5: {
                // The view must be an ImageView, and the option model and delegate come in as
                // target and payload.
                ManageOptionsDelegate.Companion.bindActionButton((ManageOptionModel) this.target, (ManageOptionsDelegate) this.payload, (ImageView) view);
                return;
            }
            case 6: {
                BgRatioModel ratio = (BgRatioModel) this.target;
                CanvasBgSettingPopup popup = (CanvasBgSettingPopup) this.payload;
                RoundFrameLayout layout = (RoundFrameLayout) view;
                CanvasBgSettingPopup.Companion companion = CanvasBgSettingPopup.Companion;
                Intrinsics.checkNotNullParameter(popup, "this$0");
                int ratioWidth = ratio.width;
                int ratioHeight = ratio.height;
                // The shorter side gets the fixed item size, the longer one keeps the ratio
                float height;
                float width;
                // The casts to float keep the ratio fractional. For 16:9 with a max preview height
                // of 100, height is 100 and width is 16 / 9 × 100 ≈ 177.8. A square ratio takes
                // the else branch, giving both sides 100.
                if (ratioWidth > ratioHeight) {
                    height = popup.getMaxPreviewHeight();
                    width = (float) ratioWidth / ratioHeight * height;
                } else {
                    width = popup.getMaxPreviewHeight();
                    height = (float) ratioHeight / ratioWidth * width;
                }
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                // The int casts drop the fraction, so 177.8 becomes 177 pixels.
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                // The changed params are set back on the layout so that it takes the new size.
                layout.setLayoutParams(layoutParams);
                // A selected ratio gets the primary colour, and any other gets 0.
                layout.getDelegate().e(ratio.selected ? GlobalKt.getColor(R.color.primary) : 0);
                return;
            }
            case 7: {
                DetailCoverView.bindMultipleOverlay((DetailCoverView) this.target, (ImageSource) this.payload, (RelativeLayout) view);
                return;
            }
            case 8: {
                ImageSource source = (ImageSource) this.target;
                DetailImagePickerView picker = (DetailImagePickerView) this.payload;
                ImageView imageView = (ImageView) view;
                int marker = DetailImagePickerView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(picker, "this$0");
                // The check mark shows only on the image whose url equals the picker's selected
                // url; Objects.equals also counts two null urls as equal.
                imageView.setVisibility(Helpers.visibilityOf(Objects.equals(source.url, picker.getSelectUrl()), true));
                return;
            }
            case 9: {
                ReportItem dataItem = (ReportItem) this.target;
                ReportListSection section = (ReportListSection) this.payload;
                TextView textView = (TextView) view;
                int marker = ReportListSection.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(section, "this$0");
                textView.setText(dataItem.getLabel());
                // Math.ceil rounds the shared label width up to whole pixels, so a width of 42.3
                // becomes 43 and each label column lines up at the same width.
                textView.getLayoutParams().width = (int) (float) Math.ceil(section.getTypeLabelWidth());
                return;
            }
            default: {
                ReportYearBlockDataItem countItem = (ReportYearBlockDataItem) this.target;
                ReportMonthSection section = (ReportMonthSection) this.payload;
                TextView textView = (TextView) view;
                int marker = ReportMonthSection.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(section, "this$0");
                int count = countItem.count;
                // A zero count shows as an empty cell rather than "0".
                textView.setText(count == 0 ? "" : String.valueOf(count));
                // The cell width is truncated to whole pixels, so 31.9 becomes 31.
                textView.getLayoutParams().width = (int) section.cellWidth;
                return;
            }
        }
    }

    /**
     * Fixes kind to 4, so execute(Realm) will append the list's outfits to this closet.
     */
    public CallbackDispatcher(List list, Closet closet) {
        this.kind = 4;
        this.payload = list;
        this.target = closet;
    }
}
