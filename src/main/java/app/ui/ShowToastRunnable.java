/*
 * Shows a short toast with a custom layout. The message goes into the contentTV text view of the
 * toast_simple layout, and the toast is placed with the given gravity and vertical offset. Both
 * the toast and its inflater use the App instance as their context.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.App;

public final class ShowToastRunnable implements Runnable {

    public final String message;
    public final int gravity;
    public final int yOffset;

    public ShowToastRunnable(String message, int gravity, int yOffset) {
        this.message = message;
        this.gravity = gravity;
        this.yOffset = yOffset;
    }

    @Override
    public final void run() {
        String message = this.message;
        int gravity = this.gravity;
        int yOffset = this.yOffset;
        App.Companion companion = App.Companion;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast.makeText(companion.getInstance(), message, 0);
        // Inflated with no parent; setView then replaces the default toast look with this view.
        View toastView = LayoutInflater.from(companion.getInstance()).inflate(R.layout.toast_simple, null);
        TextView contentTV = (TextView)toastView.findViewById(R.id.contentTV);
        contentTV.setText(message);
        toast.setView(toastView);
        // The horizontal offset is fixed at 0; only the vertical offset comes from the caller.
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
