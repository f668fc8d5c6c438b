/*
 * Binds parts of a product row from its ProductSelectionModel. Mode 0 writes the product name into
 * a TextView. Any other mode treats the view as a RoundTextView and sets its visibility from the
 * current user's plan and the product code.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;

import dates.DateUtils;
import kotlin.jvm.internal.Intrinsics;
import session.UserSession;
import tech.weldator.simplecloset.models.net.PremiumType;
import tech.weldator.simplecloset.models.net.User;
import viewholder.ViewBinder;

public final class ProButtonBinder implements ViewBinder.ViewAction {
    public final int mode;
    public final ProductSelectionModel owner;

    @Override
    public final void apply(View view) {
        switch (mode) {
            case 0: {
                TextView textView = (TextView) view;
                textView.setText(owner.product.getName());
                return;
            }
            default: {
                View button = (RoundTextView) view;
                // With no session or no user, the plan counts as not recurring, so visible ends up
                // false. Otherwise visible needs a recurring plan and a product code equal to
                // either the Monthly or the Yearly premium value.
                UserSession session = UserSession.current;
                boolean recurring;
                User user;
                if (session != null && (user = session.user) != null) {
                    recurring = user.isRecurring();
                } else {
                    recurring = false;
                }

                // Shown only for users with a recurring plan on a monthly or yearly product
                boolean visible = recurring && (Intrinsics.areEqual(owner.product.getCode(), PremiumType.Monthly.getValue())
                        || Intrinsics.areEqual(owner.product.getCode(), PremiumType.Yearly.getValue()));
                button.setVisibility(DateUtils.toVisibility(visible, true));
                return;
            }
        }
    }

    public ProButtonBinder(ProductSelectionModel owner, int i) {
        this.mode = i;
        this.owner = owner;
    }
}
