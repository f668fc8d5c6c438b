package adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import function.SpanSizeQuery;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards span-size queries to a function and passes along the recycler and the wrapped lookup.
 */
public final class SpanSizeDelegate extends GridLayoutManager.SpanSizeLookup {
   public final SpanSizeQuery spanSizeFunction;
   public final RecyclerView.m_2 recycler;
   public final GridLayoutManager.SpanSizeLookup spanSizeLookup;

   public SpanSizeDelegate(SpanSizeQuery spanSizeFunction, RecyclerView.m_2 recycler, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
      super();
      this.spanSizeFunction = spanSizeFunction;
      this.recycler = recycler;
      this.spanSizeLookup = spanSizeLookup;
   }

   @Override
   public final int getSpanSize(int position) {
      SpanSizeQuery function = this.spanSizeFunction;
      RecyclerView.m_2 recycler = this.recycler;
      GridLayoutManager.SpanSizeLookup lookup = this.spanSizeLookup;
      // Fails fast on a null wrapped lookup before the function receives it.
      Intrinsics.checkNotNullExpressionValue(lookup, "spanSizeLookup");
      // The function must return a Number; any other result throws ClassCastException.
      return ((Number)function.invoke(recycler, lookup, position)).intValue();
   }
}
