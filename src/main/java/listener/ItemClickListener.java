package listener;

import android.view.View;

import app.model.SortState;
import app.options.OrderModel;
import app.options.SeasonTemperatureOptions;
import app.options.SortOrderOption;
import app.options.TemperatureUnitModel;
import app.ui.FilterItemModel;
import dates.DateRange;
import dates.DateUtils;
import tech.weldator.simplecloset.widget.ContentFilterDateRangeSectionView;

/**
 * Row click of an option list; kind picks the pair: 4 a sort order of SortOrderOption, 6 a
 * temperature unit of SeasonTemperatureOptions, 11 a year of the date range filter.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final Object owner;
    public final Object model;
    public final int kind;

    public ItemClickListener(Object owner, Object model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                SortOrderOption options = (SortOrderOption) owner;
                SortState state = ((OrderModel) model).sortState;
                // Each direction has its own row; a pick replaces the order and confirms it.
                options.selectedItems.clear();
                options.selectedItems.add(state);
                options.confirm();
                return;
            }
            case 6: {
                SeasonTemperatureOptions options = (SeasonTemperatureOptions) owner;
                TemperatureUnitModel unit = (TemperatureUnitModel) model;
                // One unit is picked at a time, and the pick is saved at once.
                options.selectedItems.clear();
                options.selectedItems.add(unit.value);
                options.confirm();
                return;
            }
            default: {
                ContentFilterDateRangeSectionView sectionView = (ContentFilterDateRangeSectionView) owner;
                FilterItemModel item = (FilterItemModel) model;
                // A year row fills the range with the whole of that year.
                DateRange range = DateUtils.yearRange((Integer) item.target);
                sectionView.setStartDate(range.start);
                sectionView.setEndDate(range.end);
                sectionView.updateViews();
                sectionView.notifyFilterChanged();
                return;
            }
        }
    }
}
