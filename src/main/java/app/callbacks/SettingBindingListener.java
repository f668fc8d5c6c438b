/*
 * List binder for the settings screen, where variant selects which row it fills. Variant 0 writes
 * the four counts from a SettingStatsModel into text views and makes the whole row open the report
 * screen; any other variant only attaches a ListenerDispatcher to the envButton view.
 */
package app.callbacks;

import listadapter.ItemBinder;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ListenerDispatcher;
import tech.weldator.simplecloset.feature.SettingFragment;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

public final class SettingBindingListener implements ItemBinder {
    public final int variant;
    public final SettingFragment fragment;

    public SettingBindingListener(SettingFragment settingFragment, int i) {
        this.variant = i;
        this.fragment = settingFragment;
    }

    public final void bind(Object data, ViewBinder viewBinder) {
        switch (this.variant) {
            case 0: {
                // For this variant data must be a SettingStatsModel and viewBinder a
                // ViewHolderBinder, or the casts throw ClassCastException.
                SettingStatsModel stats = (SettingStatsModel) data;
                String itemCount = String.valueOf(stats.itemCount);
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.setText(R.id.itemCountView, itemCount);
                holder.setText(R.id.outfitCountView, String.valueOf(stats.outfitCount));
                holder.setText(R.id.calendarCountView, String.valueOf(stats.calendarCount));
                holder.setText(R.id.ideaCountView, String.valueOf(stats.ideaCount));
                holder.applyTo(R.id.iconView, ai.onnxruntime.providers.a_2.u);
                // SettingClickListener variant 0 starts ReportActivity.
                holder.setOnClickListener(R.id.root, new SettingClickListener(this.fragment, 0));
                return;
            }
            default: {
                ListenerDispatcher listener = new ListenerDispatcher(this.fragment, 18);
                ((ViewHolderBinder) viewBinder).applyTo(R.id.envButton, listener);
                return;
            }
        }
    }
}
