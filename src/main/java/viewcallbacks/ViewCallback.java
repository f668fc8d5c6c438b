package viewcallbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

import app.options.CategoryModel;
import app.ui.BgPatternModel;
import app.ui.ReportListSection;
import dates.DateUtils;
import report.ReportItem;
import viewholder.ViewBinder;

/**
 * Binds one view of a row from its owner and model; kind picks the row: 4 a category's subtitle in
 * CategoryOptions, 6 a pattern sample of CanvasBgSettingPopup, 7 a report row's bar.
 */
public final class ViewCallback implements ViewBinder.ViewAction {

    public final int kind;
    public final Object owner;
    public final Object model;

    public ViewCallback(Object owner, Object model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 4: {
                CategoryModel categoryModel = (CategoryModel) model;
                TextView subtitleLabel = (TextView) view;
                // The subtitle counts the category's subcategories and is hidden when it has none.
                Collection<?> subcategories = categoryModel.category.getSubcategoryItems();
                int count = subcategories == null ? 0 : subcategories.size();
                subtitleLabel.setVisibility(DateUtils.toVisibility(count > 0, true));
                subtitleLabel.setText(String.valueOf(count));
                break;
            }
            case 6: {
                BgPatternModel patternModel = (BgPatternModel) model;
                ImageView imageView = (ImageView) view;
                // The sample names a drawable; an unknown name (0) clears the image.
                int drawableId = imageView.getResources().getIdentifier(patternModel.sample, "drawable", imageView.getContext().getPackageName());
                imageView.setImageResource(drawableId);
                break;
            }
            default: {
                ReportListSection section = (ReportListSection) owner;
                ReportItem reportItem = (ReportItem) model;
                // The bar's length is its share of the largest amount across the content width.
                float maxAmount = section.getMaxAmount();
                float width = maxAmount > 0 ? section.getContentWidth() * reportItem.getAmount() / maxAmount : 0f;
                view.getLayoutParams().width = Math.max(1, (int) width);
                view.requestLayout();
                break;
            }
        }
    }
}
