/*
 * Binds report list items to their views, switching on the kind fixed at construction. Kind 0
 * expects a ReportYearBlockDataItem and wires handlers to its title, block list and count views.
 * Any other kind expects a ReportBlockStatus and wires one handler to its block view. Every
 * handler is given the owning ReportMonthSection.
 */
package app.ui;

import app.dispatch.ActionCallback;
import app.dispatch.CallbackDispatcher;
import app.dispatch.ViewCallbackHandler;
import app.report.ReportYearBlockDataItem;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.report.ReportBlockStatus;

public final class ReportBlockBinder implements listadapter.ItemBinder {
    public final ReportMonthSection owner;
    public final int kind;

    public ReportBlockBinder(ReportMonthSection reportMonthSection, int kind) {
        this.kind = kind;
        this.owner = reportMonthSection;
    }

    @Override
    public final void bind(Object object, viewholder.ViewBinder injector) {
        switch (this.kind) {
            case 0: {
                ReportMonthSection reportMonthSection = this.owner;
                // The cast ties kind to item type: a kind-0 binder given a ReportBlockStatus, or
                // the reverse, throws ClassCastException.
                ReportYearBlockDataItem reportYearBlockDataItem = (ReportYearBlockDataItem) object;
                // The trailing numbers 12, 10, 10 and 13 go to the handler constructors as given.
                // The order of the item and section arguments also differs between handlers.
                ViewCallbackHandler titleAction = new ViewCallbackHandler(reportYearBlockDataItem, reportMonthSection, 12);
                vi.a_2 viewInjector = (vi.a_2) injector;
                viewInjector.d(R.id.titleLabel, titleAction);
                viewInjector.d(R.id.blockRecycler, new ActionCallback(reportMonthSection, reportYearBlockDataItem, 10));
                viewInjector.d(R.id.countLabel, new CallbackDispatcher(reportYearBlockDataItem, reportMonthSection, 10));
                return;
            }
            default: {
                ReportMonthSection reportMonthSection = this.owner;
                ReportBlockStatus reportBlockStatus = (ReportBlockStatus) object;
                ViewCallbackHandler blockAction = new ViewCallbackHandler(reportMonthSection, reportBlockStatus, 13);
                ((vi.a_2) injector).d(R.id.blockView, blockAction);
                return;
            }
        }
    }
}
