package app.options;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.lxj.xpopup.XPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import listadapter.MultiTypeAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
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

    /** Shows options in a popup with no cancel callback. */
    public static void showWithDefaults(BaseOptions options, Context context, boolean singleSelect,
            Function1<? super ArrayList<Object>, Unit> onConfirm) {
        options.show(context, singleSelect, onConfirm, null);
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

    /** The manager screen of these options (setting button); none by default. */
    public void openManager(Context context) {
    }

    /** The screen that adds an option (add button); none by default. */
    public void openRouter(Context context) {
    }

    /** The info button. */
    public void onAttach(Context context) {
    }

    /** The colour button. */
    public void onPopupShown(Context context) {
    }
}
