/*
 * Applies a FilterItemModel's color to a RoundFrameLayout: visibility is set from whether
 * style.color is non-null, and a non-null color is parsed and handed to the delegate's a method.
 * Both kind branches do the same work in slightly different steps.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import com.flyco.roundview.RoundFrameLayout;

import dates.DateUtils;
import tech.weldator.simplecloset.extensions.FormatExtensionsKt;
import tech.weldator.simplecloset.widget.ContentFilterSectionView;
import viewholder.ViewBinder;

public final class SectionBackgroundBinder implements ViewBinder.ViewAction {

  public final FilterItemModel style;
  public final int kind;

  public SectionBackgroundBinder(FilterItemModel style, int kind) {
    this.kind = kind;
    this.style = style;
  }

  @Override
  public final void apply(View view) {
    Object template;
    switch (kind) {
      case 0:
        template = view;
        FilterItemModel style = this.style;
        // The view passed in must be a RoundFrameLayout, or the cast throws.
        RoundFrameLayout container = (RoundFrameLayout) template;
        boolean hasColor = style.color != null;
        container.setVisibility(DateUtils.toVisibility(hasColor, true));
        if (hasColor) {
          // Color.parseColor throws IllegalArgumentException if the prefixed string is not a color
          // format it accepts, such as #RRGGBB.
          container.getDelegate().a(Color.parseColor(FormatExtensionsKt.withHashPrefix(style.color)));
        }
        break;
      default:
        template = view;
        style = this.style;
        RoundFrameLayout background = (RoundFrameLayout) template;
        int visibilityPlaceholder = 0;
        background.setVisibility(DateUtils.toVisibility(style.color != null, true));
        String hex = style.color;
        if (hex != null) {
          background.getDelegate().a(Color.parseColor(FormatExtensionsKt.withHashPrefix(hex)));
        }
    }
  }
}
