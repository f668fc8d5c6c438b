/*
 * Measures constraint widgets through a measurer callback and prepares a root container for
 * layout. measureWidget loads one widget's dimension behaviours and sizes into a single reused
 * MeasureState. The measurer then fills in the measured width, height and baseline, and these are
 * copied back onto the widget. collectMatchWidgets gathers the root's children that match
 * constraints on either axis. applyRootSize passes measure specs to the root and a size mode to
 * the container.
 */
package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.d_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class WidgetMeasurer {
   /**
    * The container given at construction; applyRootSize sets its w0 and calls its V, whatever root
    * is passed to that method.
    */
   public d_2 container;
   /**
    * Rebuilt by each collectMatchWidgets call and holds each qualifying child at most once.
    */
   public final ArrayList<ConstraintWidget> matchWidgets;
   /**
    * One state object is reused by every measureWidget call, so each call overwrites the previous
    * widget's values.
    */
   public WidgetMeasurer.MeasureState measureState;

   public WidgetMeasurer(d_2 constraintLayout) {
      this.container = constraintLayout;
      this.matchWidgets = new ArrayList<>();
      this.measureState = new WidgetMeasurer.MeasureState();
   }

   /**
    * Returns the needsLayout flag the measurer left in the shared state; the measurer must be a
    * ConstraintLayout.c_2 or the cast below throws ClassCastException.
    */
   public final boolean measureWidget(WidgetMeasurer.Measurer measurer, ConstraintWidget widget, int measureStrategy) {
      WidgetMeasurer.MeasureState state = this.measureState;
      ConstraintWidget.DimensionBehaviour[] behaviours = widget.T;
      state.horizontalBehavior = behaviours[0];
      state.verticalBehavior = behaviours[1];
      state.width = widget.u();
      state.height = widget.q();
      // Cleared first so the return value reflects only this measurement.
      state.needsLayout = false;
      state.layoutPass = measureStrategy;
      boolean horizontalMatch;
      if (state.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
         horizontalMatch = true;
      } else {
         horizontalMatch = false;
      }

      boolean verticalMatch;
      if (state.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
         verticalMatch = true;
      } else {
         verticalMatch = false;
      }

      // Example: a MATCH_CONSTRAINT width with widget.X of 0 leaves horizontalMatch false, so the
      // behaviour handed to the measurer stays MATCH_CONSTRAINT.
      if (horizontalMatch && widget.X > 0.0F) {
         horizontalMatch = true;
      } else {
         horizontalMatch = false;
      }

      if (verticalMatch && widget.X > 0.0F) {
         verticalMatch = true;
      } else {
         verticalMatch = false;
      }

      // Match-constraint sides in mode 4 with a positive widget.X are measured as fixed.
      if (horizontalMatch && widget.s_3[0] == 4) {
         state.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
      }

      if (verticalMatch && widget.s_3[1] == 4) {
         state.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
      }

      ((ConstraintLayout.c_2)measurer).b(widget, state);
      // Results are copied back only after the measurer call has filled them in.
      widget.S(state.measuredWidth);
      widget.N(state.measuredHeight);
      widget.D = state.hasBaseline;
      widget.K(state.baseline);
      // Reset so layoutPass holds the strategy only while the measurer runs.
      state.layoutPass = 0;
      return state.needsLayout;
   }

   /**
    * Captures c0 and d0 first, passes zeros to Q and P, feeds the two specs to S and N, then hands
    * the captured values back to Q and P.
    */
   public final void applyRootSize(d_2 root, int sizeMode, int widthMeasureSpec, int heightMeasureSpec) {
      int rootWidthBeforeMeasure = root.c0;
      int rootHeightBeforeMeasure = root.d0;
      root.Q(0);
      root.P(0);
      root.S(widthMeasureSpec);
      root.N(heightMeasureSpec);
      root.Q(rootWidthBeforeMeasure);
      root.P(rootHeightBeforeMeasure);
      this.container.w0 = sizeMode;
      this.container.V();
   }

   public final void collectMatchWidgets(d_2 root) {
      this.matchWidgets.clear();
      // The count is read once; an empty t0 leaves matchWidgets empty.
      int count = root.t0.size();

      for(int index = 0; index < count; ++index) {
         ConstraintWidget child = root.t0.get(index);
         // A child matching on both axes is still added only once.
         if (child.T[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT || child.T[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            this.matchWidgets.add(child);
         }
      }

      // Runs after the scan, once matchWidgets is complete.
      root.e0();
   }

   /**
    * Declares no methods; measureWidget casts it to ConstraintLayout.c_2 to measure.
    */
   public interface Measurer {
   }

   /**
    * measureWidget sets the inputs: behaviours, width, height and layoutPass. The measurer fills
    * the outputs: measuredWidth, measuredHeight, baseline, hasBaseline and needsLayout.
    */
   public static final class MeasureState {
      public int baseline;
      public ConstraintWidget.DimensionBehaviour horizontalBehavior;
      public int layoutPass;
      public int measuredHeight;
      public int measuredWidth;
      public boolean needsLayout;
      public ConstraintWidget.DimensionBehaviour verticalBehavior;
      public int width;
      public int height;
      public boolean hasBaseline;
   }
}
