package app.model2;

/**
 * Category2 answers with its name; Outfit2 values are passed as this type by Occasion.
 */
public interface TagGroupItem {
   String getName2();
}
