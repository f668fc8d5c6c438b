package app.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;
import app.model2.Diary;

public final class DiarySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   public final TimelineModel adapter;

   public DiarySpanSizeLookup(TimelineModel adapter) {
      this.adapter = adapter;
   }

   // Diary rows take the full row of 4 spans while details are shown.
   @Override
   public final int getSpanSize(int position) {
      int span;
      // The grid must have 4 spans. The position must lie within adapter.items, or get throws.
      if(this.adapter.items.get(position) instanceof Diary && this.adapter.showDetail) {
         span = 4;
      } else {
         span = 1;
      }

      return span;
   }
}
