/*
 * Stores a label's relative left and top position, a direction value kept in layer, and a link to
 * an Item2. These are read through the r1_2 accessors and the getX, getY and getDirection getters.
 */
package app.model2;

import io.realm.internal.l_2;
import io.realm.r1_2;

public class CollageSlot extends io.realm.a0_2 implements r1_2 {
   public float left;
   public float top;
   public int layer;
   public Item2 element;

   public CollageSlot() {
      if (this instanceof l_2) {
         ((l_2)this).p0();
      }

   }

   @Override
   public float s() {
      return this.left;
   }

   @Override
   public float T() {
      return this.top;
   }

   @Override
   public int w() {
      return this.layer;
   }

   /**
    * Null until setElement is called.
    */
   @Override
   public Item2 p() {
      return this.element;
   }

   public void setLayer(int layer) {
      this.layer = layer;
   }

   public void setElement(Item2 element) {
      this.element = element;
   }

   public void setLeft(float left) {
      this.left = left;
   }

   public void setTop(float top) {
      this.top = top;
   }

   // A label's relative position and direction value under the names the item page reads.
   public float getX() {
      return this.left;
   }

   public float getY() {
      return this.top;
   }

   /**
    * Direction shares the layer field, so setLayer changes what getDirection returns.
    */
   public int getDirection() {
      return this.layer;
   }
}
