package app.model2;

/**
 * Occasion and Category2 read and write their plain id field through this.
 */
public interface Identified {
   int getId();

   void setId(int id);

   /** The id, under the names the callers read it by. */
   default int getIdValue() {
      return getId();
   }

   default int readId() {
      return getId();
   }

   default int getCategoryId() {
      return getId();
   }
}
