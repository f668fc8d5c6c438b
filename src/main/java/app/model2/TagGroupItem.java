package app.model2;

/**
 * Category2 answers with its name; Outfit2 values are passed as this type by Occasion.
 */
public interface TagGroupItem {
   String getName2();

   /** The image name, which the callers also read as image. */
   default String getImage() {
      return getName2();
   }
}
