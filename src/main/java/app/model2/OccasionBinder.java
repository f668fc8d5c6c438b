package app.model2;

/**
 * Occasion keeps only Outfit2 references; any other item is stored as null.
 */
public interface OccasionBinder extends io.realm.y_2 {
   TagGroupItem getItemRef();

   // Occasion links an outfit through setItemRef; the others link an item through setItem.
   default void setItemRef(TagGroupItem ref) {
      setItem(ref instanceof Named2 ? (Named2) ref : null);
   }

   default void setItem(Named2 item) {
      setItemRef(item);
   }

   String getNote();

   void setNote(String note);
}
