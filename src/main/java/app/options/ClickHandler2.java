package app.options;

import android.view.View;

/** Click on an option row; kind 4 is a weather condition row of WeatherConditionOption. */
public final class ClickHandler2 implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object target;

    public ClickHandler2(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        WeatherConditionOption options = (WeatherConditionOption) owner;
        WeatherConditionModel model = (WeatherConditionModel) target;
        // A single pick (the weather screen records one condition) replaces the pick and closes
        // the popup, as the other option rows do.
        if (!options.allowMultiple) {
            options.selectedItems.clear();
            options.selectedItems.add(model.condition);
            options.confirm();
            return;
        }
        // Tapping a checked condition removes it, an unchecked one adds it; "PartlyCloudy" also
        // stands for "MostlyCloudy", as refresh reads it.
        if (model.selected) {
            options.selectedItems.remove(model.condition);
            if ("PartlyCloudy".equals(model.condition)) {
                options.selectedItems.remove("MostlyCloudy");
            }
        } else {
            options.selectedItems.add(model.condition);
        }
        options.refresh();
    }
}
