package app.model2;

/**
 * Occasion stores this value directly; its masked constructor always starts it at 0.
 */
public interface Positioned {
   int getPosition();

   void setPosition(int position);

   /** The position, under the names the callers sort by. */
   default int getSortOrder() {
      return getPosition();
   }

   default int getPositionValue() {
      return getPosition();
   }

   default int readPosition() {
      return getPosition();
   }
}
