package app.model2;

/**
 * Occasion and Category2 read and write their plain id field through this.
 */
public interface Identified {
   int getId();

   void setId(int id);
}
