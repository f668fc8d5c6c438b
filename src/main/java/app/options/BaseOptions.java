package app.options;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.lxj.xpopup.XPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.callbacks.OptionIntentExtra;
import app.closet.support.GlobalCache;
import app.util.StorageHelpers;
import emptyview.EmptyViewConfig;
import io.realm.RealmObject;
import listadapter.MultiTypeAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import tech.weldator.simplecloset.enums.CustomType;
import tech.weldator.simplecloset.enums.EmptyViewType;
import tech.weldator.simplecloset.enums.TagGroupType;
import tech.weldator.simplecloset.feature.ManageOptionsActivity;
import tech.weldator.simplecloset.utils.Router;
import tech.weldator.simplecloset.widget.OptionsPopup;

/**
 * Base of the option lists shown in an OptionsPopup: tempItems are the choices, selectedItems the
 * picked ones. The popup reads the flags to show its buttons and calls back here; confirm hands a
 * copy of selectedItems to onConfirm and closes the popup.
 */
public abstract class BaseOptions {
    public String title;
    public ArrayList<Object> selectedItems;
    public ArrayList<Object> tempItems = new ArrayList<>();
    public MultiTypeAdapter adapter;

    // Flags read by OptionsPopup and the row binders; each names the button or behaviour it
    // turns on.
    public boolean allowMultiple;
    public boolean showPopupOnOpen;
    public boolean deselectable;
    public boolean singleSelect;
    public boolean multiSelect;
    public boolean doneOnSelect;
    public boolean clearOnCancel;
    public boolean addButtonHidden;
    public boolean showInfo;
    public boolean showColor;
    public boolean searchEnabled;
    public boolean indexed;
    public boolean fixedList;
    public boolean useSettingStyle;
    public boolean hasConfirmButton;
    public boolean showGroups;
    public boolean autoSelectEnabled;
    public boolean confirmOnSelect;
    public boolean manageable;

    /** The kind of option listed, for the manager and add screens; null when they have none. */
    public CustomType customType;
    /** The object the options belong to (a tag group, ...), handed to those screens. */
    public RealmObject realm;

    public Function1<? super ArrayList<Object>, Unit> onConfirm;
    public Function0<Unit> onCancelCallback;
    public Function0<Unit> onDismissCallback;

    private OptionsPopup popup;

    public BaseOptions() {
        this(new ArrayList<>());
    }

    public BaseOptions(ArrayList<Object> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /** Shows options in a popup whose cancel callback does nothing. */
    public static void showWithDefaults(BaseOptions options, Context context, boolean singleSelect,
            Function1<? super ArrayList<Object>, Unit> onConfirm) {
        options.show(context, singleSelect, onConfirm, () -> Unit.INSTANCE);
    }

    public void show(Context context, boolean singleSelect, Function1<? super ArrayList<Object>, Unit> onConfirm,
            Function0<Unit> onCancel) {
        this.singleSelect = singleSelect;
        this.onConfirm = onConfirm;
        this.onCancelCallback = onCancel;
        showPopup(context);
    }

    public void showPopup(Context context) {
        popup = new OptionsPopup(context, this);
        new XPopup.Builder(context).asCustom(popup).show();
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public CustomType getType() {
        return customType;
    }

    public void setType(CustomType type) {
        this.customType = type;
    }

    public void updateTitle(String title) {
        this.title = title;
    }

    /** Most items that may be picked; no limit by default. */
    public int getMaxSelectionCount() {
        return Integer.MAX_VALUE;
    }

    /** Told when a pick would go over getMaxSelectionCount(). */
    public String getMaxSelectionCountText() {
        return null;
    }

    /** The row shown when there are no options. */
    public EmptyViewConfig createEmptyView() {
        return new EmptyViewConfig(EmptyViewType.Option, false, null, null);
    }

    /** The trimmed text of the popup's search field; used where searchEnabled is set. */
    public void onKeywordChanged(String keyword) {
    }

    /** Height of the popup's list in pixels; 0 leaves the popup's own height. */
    public int getLayoutId() {
        return 0;
    }

    public abstract void bindRecyclerView(RecyclerView recyclerView);

    /** Rebuilds the rows from tempItems and selectedItems. */
    public void refresh() {
    }

    public void bindIndexLayout(IndexableLayout layout) {
    }

    public void bindFooter(LinearLayout container) {
    }

    public void confirm() {
        done();
    }

    /** Closes the popup, then hands the picked items on. */
    public void done() {
        dismissPopup();
        if (onConfirm != null) {
            onConfirm.invoke(new ArrayList<>(selectedItems));
        }
    }

    /** Clears the selection. */
    public void reset() {
        selectedItems.clear();
        refresh();
    }

    /** Closes the popup without a pick. */
    public void cancel() {
        dismissPopup();
        if (onCancelCallback != null) {
            onCancelCallback.invoke();
        }
    }

    /** The manager screen of these options (setting button), for options with a customType. */
    public void openManager(Context context) {
        if (customType == null) {
            return;
        }
        GlobalCache.optionIntentExtra = new OptionIntentExtra(customType, realm, TagGroupType.Undefined, 0);
        StorageHelpers.INSTANCE.startActivityOf(context, ManageOptionsActivity.class);
    }

    /** The add button. */
    public void openRouter(Context context) {
        gotoAddSettingActivity(context);
    }

    /** The screen that adds an option of customType under realm; none without a customType. */
    public void gotoAddSettingActivity(Context context) {
        if (customType == null) {
            return;
        }
        Router.INSTANCE.showEditOption(context, customType, realm, TagGroupType.Undefined);
    }

    /** The info button. */
    public void onAttach(Context context) {
    }

    /** The colour button. */
    public void onPopupShown(Context context) {
    }
}
