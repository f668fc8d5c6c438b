package app.model2;

/**
 * Occasion keeps only Outfit2 references; any other item is stored as null.
 */
public interface OccasionBinder extends io.realm.y_2 {
   TagGroupItem getItemRef();

   void setItemRef(TagGroupItem ref);

   String getNote();

   void setNote(String note);
}
