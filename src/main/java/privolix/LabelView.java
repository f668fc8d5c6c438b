/*
 * Draws one collage label as a square image card plus a small point marker, and keeps a PrivoLix
 * model in step with where the label sits. setupWithModel loads the item image, stores the model
 * and calls updateArrowPosition, which places the marker and card by the model's direction and
 * records the circle point. updateLocation then moves the view so that point lands on a given spot
 * and writes pixel and fractional coordinates back into the model. The getAbsolute methods add
 * this view's offset to report the card and circle point in the parent's coordinates.
 */
package privolix;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dates.DateUtils;

import app.databinding.ToolbarBarButtonsBinding;

import app.model.ImageSource;

import app.model2.Item2;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.vendors.privolix.ItemLabelViewStyle;
import tech.weldator.simplecloset.vendors.privolix.LabelDirection;

import viewutil.ViewFinder;

import www.linwg.org.lib.LCardView;

public final class LabelView extends LinearLayout {
    public final ItemLabelViewStyle style;
    public ToolbarBarButtonsBinding binding;
    public PrivoLix model;
    public final int pointSize;
    public final int pointSpacing;
    public final int arrowInset;
    public final int contentPadding;
    public final int borderWidth;
    /**
     * Circle point in this view's own coordinates; it stays (0,0) until updateArrowPosition runs
     * with a model set, so updateLocation should come after setupWithModel.
     */
    public final Point circlePoint;
    public final int circleInset;
    public int itemWidth;
    /**
     * Last container size passed to updateLocation.
     */
    public int containerWidth;
    public int containerHeight;

    public LabelView(Context context, ItemLabelViewStyle style) {
        super(context);
        this.style = style;
        View view = LayoutInflater.from(context).inflate(R.layout.item_label_view, null, false);
        // Bind the required child views; the id of the first missing one is reported
        int missingId = R.id.contentView;
        LCardView contentView = (LCardView) ViewFinder.findChildViewById(view, R.id.contentView);
        if (contentView != null) {
            missingId = R.id.imageView;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.imageView);
            if (imageView != null) {
                missingId = R.id.indicatorView;
                ImageView indicatorView = (ImageView) ViewFinder.findChildViewById(view, R.id.indicatorView);
                if (indicatorView != null) {
                    this.binding = new ToolbarBarButtonsBinding((FrameLayout) view, contentView, imageView, indicatorView, 3);
                    this.pointSpacing = DateUtils.dpToPx(25);
                    this.pointSize = DateUtils.dpToPx(6);
                    this.arrowInset = DateUtils.dpToPx(20);
                    this.contentPadding = DateUtils.dpToPx(4);
                    this.borderWidth = DateUtils.dpToPx(1);
                    this.circlePoint = new Point();
                    this.circleInset = DateUtils.dpToPx(3);
                    this.addView((FrameLayout) this.binding.rootToolbar);
                    this.itemWidth = style.itemWidth();
                    // Taking each dp conversion as 1:1 and itemWidth as 100, the outer size is
                    // 100+4+1+25+20 = 150 wide and 100+8+2 = 110 high, and the card set below is a
                    // 108 square, leaving room beside it for the marker and its inset.
                    this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(this.itemWidth + this.contentPadding + this.borderWidth + this.pointSpacing + this.arrowInset, this.itemWidth + 2 * this.contentPadding + 2 * this.borderWidth));
                    ((FrameLayout) this.binding.rootToolbar).setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
                    ((LCardView) this.binding.rightBarButton).setLayoutParams(new android.widget.FrameLayout.LayoutParams(2 * this.contentPadding + this.itemWidth, 2 * this.contentPadding + this.itemWidth));
                    // Returning here skips the throw, which is reached only when one of the
                    // lookups came back null.
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final PrivoLix getModel() {
        return this.model;
    }

    public final ItemLabelViewStyle getStyle() {
        return this.style;
    }

    public final void setModel(PrivoLix model) {
        this.model = model;
    }

    public final void updateArrowPosition() {
        PrivoLix label = this.model;
        if (label != null) {
            // Left puts the marker at the left inset with the card after it; every other direction
            // takes the mirrored else branch. In the 150x110 example the marker sits at (20, 52),
            // the circle point at (23, 55) and the card at x 20+25-4 = 41, y 55-54 = 1.
            if (label.direction == LabelDirection.Left) {
                ((ImageView) this.binding.toolbarBinding).setImageResource(R.drawable.bg_label_point_left);
                ((ImageView) this.binding.toolbarBinding).setX((float) this.arrowInset);
                ((ImageView) this.binding.toolbarBinding).setY((float) this.getLayoutParams().height / 2.0F - (float) this.pointSize / 2.0F);
                // circleInset steps from the marker image's corner to the circle point inside it.
                this.circlePoint.x = (int) ((ImageView) this.binding.toolbarBinding).getX() + this.circleInset;
                this.circlePoint.y = (int) ((ImageView) this.binding.toolbarBinding).getY() + this.circleInset;
                ((LCardView) this.binding.rightBarButton).setX((float) (this.arrowInset + this.pointSpacing - this.contentPadding));
                ((LCardView) this.binding.rightBarButton).setY((float) this.getLayoutParams().height / 2.0F - (float) ((LCardView) this.binding.rightBarButton).getLayoutParams().height / 2.0F);
            } else {
                ((ImageView) this.binding.toolbarBinding).setImageResource(R.drawable.bg_label_point_right);
                ((ImageView) this.binding.toolbarBinding).setX((float) this.getLayoutParams().width - (float) this.arrowInset - (float) this.pointSpacing);
                ((ImageView) this.binding.toolbarBinding).setY((float) this.getLayoutParams().height / 2.0F - (float) this.pointSize / 2.0F);
                // Mirrored trace: marker x is 150-20-25 = 105, circle point x is 105+25-3 = 127,
                // and the card is pinned at x borderWidth.
                this.circlePoint.x = (int) (((ImageView) this.binding.toolbarBinding).getX() + this.pointSpacing - this.circleInset);
                this.circlePoint.y = (int) ((ImageView) this.binding.toolbarBinding).getY() + this.circleInset;
                ((LCardView) this.binding.rightBarButton).setX((float) this.borderWidth);
                ((LCardView) this.binding.rightBarButton).setY((float) this.getLayoutParams().height / 2.0F - (float) ((LCardView) this.binding.rightBarButton).getLayoutParams().height / 2.0F);
            }
        }
    }

    public final void updateLocation(float x, float y, int containerWidth, int containerHeight) {
        // Offsets by the circle point so that point, not the view's corner, lands on (x, y).
        float px = x - this.circlePoint.x;
        float py = y - this.circlePoint.y;
        // Only the Big style is clamped to the container; other styles may move partly outside it.
        if (this.style == ItemLabelViewStyle.Big) {
            int minX = 0;
            PrivoLix label = this.model;
            LabelDirection direction = label == null ? null : label.direction;
            int maxX;
            // For Left the view may slide arrowInset past the left edge, hiding the empty inset,
            // and stops with its right edge at the container's; otherwise the limit keeps the
            // circle point plus circleInset inside, e.g. 500 - 127 - 3 = 370.
            if (direction == LabelDirection.Left) {
                minX = -this.arrowInset;
                maxX = containerWidth - this.getLayoutParams().width;
            } else {
                maxX = containerWidth - this.circlePoint.x - this.circleInset;
            }

            px = Math.max(Math.min(px, maxX), minX);
            // The vertical clamp uses the measured height rather than the layout height.
            py = Math.max(Math.min(py, containerHeight - this.getHeight()), 0.0F);
        }

        this.setX(px);
        this.setY(py);
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        PrivoLix label = this.model;
        if (label != null) {
            // Model coordinates are taken from the clamped position, so they match where the
            // circle is drawn rather than the raw input.
            label.x = px + (float) this.circlePoint.x;
            label.y = py + (float) this.circlePoint.y;
            // Fractions of the container size; a zero width or height gives a non-finite ratio.
            label.relativeX = label.x / (float) containerWidth;
            label.relativeY = label.y / (float) containerHeight;
        }

    }

    /**
     * Card bounds in the parent's coordinates, sized from the card's layout params and truncated
     * to int.
     */
    public final Rect getAbsoluteContentViewRect() {
        float cardX = ((LCardView) this.binding.rightBarButton).getX();
        float x = cardX + this.getX();
        float cardY = ((LCardView) this.binding.rightBarButton).getY();
        float py = cardY + this.getY();
        int rectLeft = (int) x;
        int rectTop = (int) py;
        int rectRight = (int) (x + (float) ((LCardView) this.binding.rightBarButton).getLayoutParams().width);
        int rectBottom = (int) (py + (float) ((LCardView) this.binding.rightBarButton).getLayoutParams().height);
        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * Circle point shifted by this view's position into the parent's coordinates.
     */
    public final Point getAbsoluteCirCirclePoint() {
        int pointX = (int) (this.getX() + (float) this.circlePoint.x);
        int pointY = (int) (this.getY() + (float) this.circlePoint.y);
        return new Point(pointX, pointY);
    }

    public final void setupWithModel(PrivoLix model) {
        // model must be non-null; a null item passes a null barcode to the image source.
        Item2 item = model.item;
        ImageSource source = new ImageSource(item == null ? null : item.getBarcode(), null, null, null, null, 30);
        ImageView imageView = (ImageView) this.binding.secondaryRightBarButton;
        ImageSource.load(source, imageView, null, 6);
        // The model is stored before updateArrowPosition, because that method does nothing while
        // the model is null.
        this.model = model;
        this.updateArrowPosition();
    }
}
