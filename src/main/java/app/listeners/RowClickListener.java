/*
 * Turns a tap on an option row into a change of its owner's selection followed by a redraw.
 * Seasons, closet ids and export properties are toggled in the owner's collections, the recharge
 * product is replaced rather than toggled, and the managed-option case only forwards the tap. Any
 * kind other than 1, 5, 7 and 8, not only 12, takes the recharge branch.
 */
package app.listeners;

import android.view.View;

import app.callbacks.ProductSelectionModel;
import app.closet.manage.ManageOptionModel;
import app.options.ClosetExportItem;
import app.options.ClosetExportOptions;
import app.options.ExportPropertyOptions;
import app.options.SeasonModel;
import app.options.SeasonTemperatureOptions;
import app.options.XlsxExportPropertyModel;
import kotlin.jvm.functions.Function2;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.widget.RechargePopup;

/**
 * Row click of an option list; kind picks the pair: 1 a managed option (delegate's click
 * listener), 5 a season, 7 a closet to export, 8 an export property, 12 a recharge product.
 */
public final class RowClickListener implements View.OnClickListener {

    /**
     * first is the row model for kinds 1 and 5 but the owner for 7, 8 and the default branch,
     * where second is the row.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public RowClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                ManageOptionModel model = (ManageOptionModel) first;
                ManageOptionsDelegate delegate = (ManageOptionsDelegate) second;
                // With no listener set the tap does nothing; otherwise the listener gets the
                // model's target, not the model, and the tapped view.
                Function2 clickListener = delegate.getClickListener();
                if (clickListener != null) {
                    clickListener.invoke(model.target, view);
                }
                return;
            }
            case 5: {
                SeasonModel model = (SeasonModel) first;
                SeasonTemperatureOptions options = (SeasonTemperatureOptions) second;
                // All stands for no filter, so it clears the picks; a season is toggled.
                if (model.season == Season.All) {
                    options.selectedItems.clear();
                } else if (options.selectedItems.contains(model.season)) {
                    // For example, with picks {Summer}, a tap on Summer leaves {} and a second tap
                    // restores {Summer}.
                    options.selectedItems.remove(model.season);
                } else {
                    options.selectedItems.add(model.season);
                }
                options.refresh();
                return;
            }
            case 7: {
                ClosetExportOptions options = (ClosetExportOptions) first;
                ClosetExportItem item = (ClosetExportItem) second;
                Integer id = item.closet.getId();
                // id is a boxed Integer, so remove(Object) is chosen even on a List; its false
                // result for an absent id doubles as the membership test: with {3} selected, a tap
                // on 3 gives {} and another tap gives {3}.
                if (!options.getSelectedIds().remove(id)) {
                    options.getSelectedIds().add(id);
                }
                options.populateClosets(options.closets);
                return;
            }
            case 8: {
                ExportPropertyOptions options = (ExportPropertyOptions) first;
                XlsxExportPropertyModel model = (XlsxExportPropertyModel) second;
                if (!options.getPickedProperties().remove(model.property)) {
                    options.getPickedProperties().add(model.property);
                }
                options.refresh();
                return;
            }
            default: {
                RechargePopup popup = (RechargePopup) first;
                ProductSelectionModel model = (ProductSelectionModel) second;
                // Setting the id means a tap on the already selected product keeps it selected.
                popup.setSelectedProductId(model.product.getCode());
                popup.updateProductList();
                return;
            }
        }
    }
}
