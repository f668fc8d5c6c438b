package app.model2;

/**
 * Occasion stores this value directly; its masked constructor always starts it at 0.
 */
public interface Positioned {
   int getPosition();

   void setPosition(int position);
}
