/*
 * Binds rows of two lists shown by AddRandomRuleActivity, chosen by kind: kind 0 treats the row
 * object as an Integer, and any other kind treats it as an Item2. Both branches cast the
 * ViewBinder to ViewHolderBinder and attach helpers to fixed view ids.
 */
package app.callbacks;

import viewholder.ViewAction;
import listadapter.ItemBinder;
import buttons.DeleteActions;
import app.model2.Item2;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ActivityClickListener;
import tech.weldator.simplecloset.feature.AddRandomRuleActivity;
import tech.weldator.simplecloset.feature.ModelViewBinder;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;
import kotlin.jvm.internal.Intrinsics;

public final class AddRandomRuleBinder implements ItemBinder {
    public final int kind;
    public final AddRandomRuleActivity activity;

    @Override
    public final void bind(Object object, ViewBinder viewBinder) {
        // The default label is written first, but case 0 is empty and drops out of the switch into
        // the Integer branch below.
        switch (this.kind) {
            // Item2 row: the root gets a shared static helper, the image view a ViewAction from
            // the item, and the delete button a ModelViewBinder holding activity and item.
            default: {
                AddRandomRuleActivity addRandomRuleActivity = this.activity;
                Item2 item = (Item2)object;
                AddRandomRuleActivity.Companion companion = AddRandomRuleActivity.Companion;
                Intrinsics.checkNotNullParameter(addRandomRuleActivity, "this$0");
                ai.onnxruntime.providers.a_2 rootAction = ai.onnxruntime.providers.a_2.j;
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.root, rootAction);
                viewHolderBinder.applyTo(R.id.imageView, new ViewAction(item, 1));
                viewHolderBinder.applyTo(R.id.deleteButton, new ModelViewBinder(addRandomRuleActivity, item, 0));
                return;
            }
            case 0: 
        }
        // Integer row: the label and delete button get shared static helpers, and the root click
        // listener is built from the activity alone.
        AddRandomRuleActivity addRandomRuleActivity = this.activity;
        Integer n = (Integer)object;
        AddRandomRuleActivity.Companion companion = AddRandomRuleActivity.Companion;
        Intrinsics.checkNotNullParameter(addRandomRuleActivity, "this$0");
        ai.onnxruntime.providers.c_2 labelAction = ai.onnxruntime.providers.c_2.m;
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
        viewHolderBinder.applyTo(R.id.textLabel, labelAction);
        viewHolderBinder.applyTo(R.id.deleteButton, DeleteActions.deleteId);
        viewHolderBinder.setOnClickListener(R.id.root, new ActivityClickListener(addRandomRuleActivity, 0));
    }

    public AddRandomRuleBinder(AddRandomRuleActivity addRandomRuleActivity, int n) {
        this.kind = n;
        this.activity = addRandomRuleActivity;
    }
}
