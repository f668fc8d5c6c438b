package app.options;

import android.view.View;

/** Row click of TagOccasionPicker's location list (kind 2): the location is picked or unpicked. */
public final class OptionRowClickHandler implements View.OnClickListener {

    public final TagOccasionPicker picker;
    public final LocationItem item;
    public final int kind;

    public OptionRowClickHandler(TagOccasionPicker picker, LocationItem item, int kind) {
        this.kind = kind;
        this.picker = picker;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SelectionClickHandler.toggle(picker, item.location);
    }
}
