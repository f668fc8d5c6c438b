/*
 * Bundles three callback roles in one class. d changes stored records through the realm argument:
 * it reassigns items to a subcategory or an item, renames a group, or builds a new item whose id
 * and position follow the numbers StorageHelpers.queryNumber returns. subscribe runs a payment
 * with the SDK's PayTask and emits its result once. apply styles a cell: closet names, export
 * property labels, report cells colored by status, or year labels. Each instance is fixed to one
 * payload pair.
 */
package app.dispatch;

import app.ui.ReportMonthSection;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import io.realm.s_2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.callbacks.DetailPropertyLabelsKt;

import kotlin.NoWhenBranchMatchedException;

import app.options.ClosetModel;
import app.options.ExportPropertyOptions;
import app.options.XlsxExportPropertyModel;

import app.model2.Group;
import app.model2.Item;
import app.model2.Item2;
import app.model2.Subcategory;

import app.report.ReportYearBlockDataItem;

import app.util.StorageHelpers;

import app.closet.support.ColorUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import viewholder.ViewBinder;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.options.ClosetOptions;
import tech.weldator.simplecloset.models.report.ReportBlockStatus;
import tech.weldator.simplecloset.utils.GlobalKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One object serves several callback interfaces. type selects the branch inside d and apply, and
 * first and second are cast to whatever that branch needs. subscribe ignores type. The library
 * side (accept, call, execute, reportTileIds) is in SdkViewCallbackHandler.
 */
public final class ViewCallbackHandler implements ViewBinder.ViewAction, ObservableOnSubscribe, s_2.a_2 {
    public final int type;
    public final Object first;
    public final Object second;

    public ViewCallbackHandler(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // io.realm.s_2.a_2
    public final void d(s_2 realm) {
        int lastId;
        int lastPosition;
        switch (this.type) {
            case 0:
                // Every element must be an Item2, or the cast throws. A target that is neither a
                // Subcategory nor an Item leaves all items unchanged.
                List list = (List) this.first;
                Object obj = this.second;
                Intrinsics.checkNotNullParameter(list, "$items");
                Intrinsics.checkNotNullParameter(obj, "$target");
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Item2 items2 = (Item2) it.next();
                    if (obj instanceof Subcategory) {
                        // A Subcategory target goes into brand and clears category. An Item target
                        // sets brand to that item's own category and category to the item itself.
                        items2.setBrand((Subcategory) obj);
                        items2.setCategory(null);
                    } else if (obj instanceof Item) {
                        Item item = (Item) obj;
                        items2.setBrand(item.getCategory());
                        items2.setCategory(item);
                    }
                }
                return;
            case 1:
                Group group = (Group) this.first;
                String str = (String) this.second;
                Intrinsics.checkNotNullParameter(str, "$toName");
                // The group is null-checked only after the name, so a null group throws before
                // anything is changed.
                Objects.requireNonNull(group);
                group.setNameValue(str);
                return;
            default:
                String str2 = (String) this.first;
                Subcategory subcategory = (Subcategory) this.second;
                Intrinsics.checkNotNullParameter(str2, "$name");
                Intrinsics.checkNotNullParameter(subcategory, "$parent");
                Item item2 = new Item(null, null, 15);
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                Number queryNumber = StorageHelpers.INSTANCE.queryNumber(realm, Item.class, "id");
                // A null result counts as 0, so the new id is then 1; a result of 7 gives 8.
                if (queryNumber == null) {
                    lastId = 0;
                } else {
                    lastId = queryNumber.intValue();
                }
                int newId = lastId + 1;
                item2.id = newId;
                // Position is queried separately from id, so the two numbers need not match; a
                // null result again starts at 1.
                Number queryNumber2 = StorageHelpers.INSTANCE.queryNumber(realm, Item.class, "position");
                if (queryNumber2 == null) {
                    lastPosition = 0;
                } else {
                    lastPosition = queryNumber2.intValue();
                }
                item2.position = lastPosition + 1;
                item2.name = str2;
                item2.category = subcategory;
                // Reached only after id, position, name and category are all set.
                realm.I(item2);
                return;
        }
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter emitter) {
        BaseActivity baseActivity = (BaseActivity) this.first;
        String str = (String) this.second;
        Intrinsics.checkNotNullParameter(baseActivity, "$activity");
        Intrinsics.checkNotNullParameter(str, "$data");
        // Ignores type and always pays. pay is called with the order string and false on the
        // subscribing thread; its single result is emitted before completion.
        emitter.onNext(new PayTask(baseActivity).pay(str, false));
        emitter.onComplete();
    }

    @Override // viewholder.ViewBinder.ViewAction
    public final void apply(View view) {
        int color;
        CharSequence charSequence;
        // Types 9, 10 and 12 have their own branches; every other value, including 0 and 1 used by
        // d, falls to the report-cell branch.
        switch (this.type) {
            case 9:
                ClosetModel closetModel = (ClosetModel) this.first;
                ClosetOptions closetOptions2 = (ClosetOptions) this.second;
                TextView textView = (TextView) view;
                Intrinsics.checkNotNullParameter(closetOptions2, "this$0");
                textView.setText(closetModel.closet.getName());
                // The id is boxed to Integer so contains compares it with the elements of
                // disabledIds. A disabled closet is drawn in the placeholder color, all others in
                // text1.
                Integer valueOf = Integer.valueOf(closetModel.closet.getId());
                if (closetOptions2.disabledIds.contains(valueOf)) {
                    color = GlobalKt.getColor(R.color.defaultTextFieldPlaceholder);
                } else {
                    color = GlobalKt.getColor(R.color.text1);
                }
                textView.setTextColor(color);
                return;
            case 10:
                ExportPropertyOptions exportPropertyOptions = (ExportPropertyOptions) this.first;
                XlsxExportPropertyModel xlsxExportPropertyModel = (XlsxExportPropertyModel) this.second;
                TextView textView2 = (TextView) view;
                Intrinsics.checkNotNullParameter(exportPropertyOptions, "this$0");
                ItemDetailProperty itemDetailProperty = xlsxExportPropertyModel.property;
                // WearDate uses a sort-key string instead of its detail label, and Note gets a
                // suffix; every other property shows its plain label.
                if (itemDetailProperty == ItemDetailProperty.WearDate) {
                    charSequence = GlobalKt.getFormattedString(R.string.sort_key_wear_days);
                } else if (itemDetailProperty == ItemDetailProperty.Note) {
                    String itemDetailLabel = DetailPropertyLabelsKt.itemDetailLabel(itemDetailProperty);
                    String formattedString = GlobalKt.getFormattedString(R.string.xlsx_export_note_without_images);
                    SpannableString spannableString = new SpannableString(Intrinsics.stringPlus(itemDetailLabel, formattedString));
                    // Both spans run from the end of the label to the end of the text and use flag
                    // 33, SPAN_EXCLUSIVE_EXCLUSIVE. With a 4-character label and a 10-character
                    // suffix they cover 4 to 14, so only the suffix is shrunk and drawn in text3.
                    spannableString.setSpan(new RelativeSizeSpan(0.8666667f), itemDetailLabel.length(), spannableString.length(), 33);
                    spannableString.setSpan(new ForegroundColorSpan(GlobalKt.getColor(R.color.text3)), itemDetailLabel.length(), spannableString.length(), 33);
                    charSequence = spannableString;
                } else {
                    charSequence = DetailPropertyLabelsKt.itemDetailLabel(itemDetailProperty);
                }
                textView2.setText(charSequence);
                return;
            default:
                ReportMonthSection reportMonthSection = (ReportMonthSection) this.first;
                ReportBlockStatus reportBlockStatus = (ReportBlockStatus) this.second;
                LinearLayout linearLayout = (LinearLayout) view;
                int initialValue = ReportMonthSection.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(reportMonthSection, "this$0");
                // Width and height both come from cellWidth truncated to int, so 42.7 becomes 42
                // and the cell is square. Both are set before the status is checked.
                linearLayout.getLayoutParams().width = (int) reportMonthSection.cellWidth;
                linearLayout.getLayoutParams().height = (int) reportMonthSection.cellWidth;
                int statusIndex = -1;
                if (reportBlockStatus != null) {
                    // PastFull maps to 1, PastEmpty to 2, FutureEmpty to 3 and any other non-null
                    // status to 4; a null status stays -1.
                    statusIndex = reportBlockStatus == ReportBlockStatus.PastFull ? 1 : reportBlockStatus == ReportBlockStatus.PastEmpty ? 2 : reportBlockStatus == ReportBlockStatus.FutureEmpty ? 3 : 4;
                }
                if (statusIndex == 1) {
                    color = GlobalKt.getColor(R.color.primary);
                } else if (statusIndex == 2) {
                    color = GlobalKt.getColor(R.color.bgDarkGrey);
                } else if (statusIndex == 3) {
                    color = ColorUtils.withAlpha(GlobalKt.getColor(R.color.bgDarkGrey), 0.5f);
                } else if (statusIndex == 4) {
                    color = ColorUtils.withAlpha(GlobalKt.getColor(R.color.primary), 0.5f);
                } else {
                    // Reached only for a null status, after the cell has already been resized but
                    // before its background changes.
                    throw new NoWhenBranchMatchedException();
                }
                linearLayout.setBackgroundColor(color);
                return;
            // Only type 12 reaches this label, since the default branch returns instead of falling
            // through.
            case 12:
                ReportYearBlockDataItem reportYearBlockDataItem = (ReportYearBlockDataItem) this.first;
                ReportMonthSection reportMonthSection2 = (ReportMonthSection) this.second;
                TextView textView3 = (TextView) view;
                int initialValue2 = ReportMonthSection.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(reportMonthSection2, "this$0");
                textView3.setText(reportYearBlockDataItem.title);
                // Only the width is set from labelWidth; the height is left as it was.
                textView3.getLayoutParams().width = reportMonthSection2.labelWidth;
                return;
        }
    }
}
