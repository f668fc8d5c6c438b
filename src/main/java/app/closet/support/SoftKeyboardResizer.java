/*
 * Registers a global layout listener on the first child of the activity's content frame and
 * resizes that child as the visible display frame changes. The first layout pass records the full
 * height. Later passes compare the visible height with the root view's height and set the child to
 * either the visible height or the full height.
 */
package app.closet.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/* Shrinks the content view to the visible frame while the soft keyboard covers more than a quarter of the window. */
public final class SoftKeyboardResizer {
    /**
     * The full height is taken on the first layout pass, before a keyboard can have shrunk the
     * frame.
     */
    public boolean firstLayout = true;
    public View contentView;
    public int lastVisibleHeight;
    public int fullHeight;
    public FrameLayout.LayoutParams contentParams;

    public static void attach(Activity activity) {
        // The instance is not kept; the registered listener holds it.
        new SoftKeyboardResizer(activity);
    }

    public SoftKeyboardResizer(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                int currentVisibleHeight = rect.bottom - rect.top;

                // An unchanged visible height means nothing to resize, so no layout is requested.
                if (currentVisibleHeight == lastVisibleHeight) return;

                int windowHeight = contentView.getRootView().getHeight();
                int heightDifference = windowHeight - currentVisibleHeight;

                // Example: a window of 2000 with 1200 visible gives a difference of 800 > 500, so
                // the keyboard counts as shown and the height becomes 2000 - 800 = 1200, the
                // visible height.
                boolean isKeyboardShown = heightDifference > (windowHeight / 4);
                int keyboardHeight;

                if (isKeyboardShown) {
                    keyboardHeight = windowHeight - heightDifference + 0;
                    contentParams.height = keyboardHeight;
                } else {
                    contentParams.height = fullHeight;
                }
                contentView.requestLayout();
                lastVisibleHeight = currentVisibleHeight;
            }
        });
        // Assigned after the listener is added; the listener runs only on a later layout pass,
        // when this field is already set.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
