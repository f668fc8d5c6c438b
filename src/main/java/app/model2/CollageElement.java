/*
 * Holds one canvas element's layout, transform, text and style values as public fields. They are
 * read through the short accessors that implement p1_2 and through the named getters and setters
 * at the end. Several named accessors map to fields whose names differ: getTextColor reads tag,
 * getHasStroke reads locked and getShadowDepth reads colorIndex. To move data, change the field an
 * accessor uses. The constructor gives every new element visible true, scale 1, empty text and the
 * Undefined type; other fields keep Java defaults.
 */
package app.model2;

import io.realm.internal.l_2;
import io.realm.p1_2;

import tech.weldator.simplecloset.models.collage.CollageElementType;

public class CollageElement extends io.realm.a0_2 implements p1_2 {
   /**
    * Several fields carry values that the named accessors below expose under other names.
    */
   public int zIndex;
   public boolean visible;
   public boolean selected;
   public boolean locked;
   public boolean deleted;
   public float scale;
   public float rotation;
   public float offsetX;
   public float offsetY;
   public float width;
   public float height;
   public boolean flipped;
   public float skewX;
   public float skewY;
   public int layer;
   public String tag;
   public String label;
   public String text;
   public String url;
   public int colorIndex;
   public String content;
   public String imagePath;
   public float borderWidth;
   public String fontFamily;
   public int elementType;
   public Item2 collage;

   public CollageElement() {
      // If the instance is an l_2, p0 runs before any default is assigned.
      if (this instanceof l_2) {
         ((l_2)this).p0();
      }

      // Example: a new element reports F() true, v0() 1.0 and d0() empty; numeric fields stay 0,
      // other booleans false and other strings null.
      this.setText("");
      this.setVisible(true);
      // Stores the integer value of Undefined, since elementType is an int.
      this.setElementType(CollageElementType.Undefined.getValue());
      this.setScale(1.0F);
   }

   /**
    * Each p1_2 accessor returns one field directly, with no conversion or null check.
    */
   @Override
   public int s1() {
      return this.zIndex;
   }

   @Override
   public boolean F() {
      return this.visible;
   }

   @Override
   public boolean i1() {
      return this.selected;
   }

   @Override
   public boolean g1() {
      return this.locked;
   }

   @Override
   public boolean m0() {
      return this.deleted;
   }

   @Override
   public float v0() {
      return this.scale;
   }

   @Override
   public float d1() {
      return this.rotation;
   }

   @Override
   public float o1() {
      return this.offsetX;
   }

   @Override
   public float h0() {
      return this.offsetY;
   }

   @Override
   public float S() {
      return this.width;
   }

   @Override
   public float P() {
      return this.height;
   }

   @Override
   public boolean c1() {
      return this.flipped;
   }

   @Override
   public float R() {
      return this.skewX;
   }

   @Override
   public float Z() {
      return this.skewY;
   }

   @Override
   public int z() {
      return this.layer;
   }

   @Override
   public String o0() {
      return this.tag;
   }

   @Override
   public String O0() {
      return this.label;
   }

   @Override
   public String d0() {
      return this.text;
   }

   @Override
   public String u() {
      return this.url;
   }

   @Override
   public int M0() {
      return this.colorIndex;
   }

   @Override
   public String f1() {
      return this.content;
   }

   @Override
   public String A() {
      return this.imagePath;
   }

   @Override
   public float W0() {
      return this.borderWidth;
   }

   @Override
   public String N() {
      return this.fontFamily;
   }

   @Override
   public int f() {
      return this.elementType;
   }

   /**
    * Returns the linked Item2, which stays null until setCollage is called.
    */
   @Override
   public Item2 p() {
      return this.collage;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setElementType(int elementType) {
      this.elementType = elementType;
   }

   public void setCollage(Item2 collage) {
      this.collage = collage;
   }

   // The outfit canvas record (Realm "OutfitItemConfig") under the names its readers use; the
   // fields keep the names above. Sizes and centre are fractions of the canvas.
   public int getType() { return this.elementType; }
   /**
    * setType and setElementType both write elementType.
    */
   public void setType(int type) { this.elementType = type; }
   public String getImageResourceName() { return this.imagePath; }
   public void setImageResourceName(String name) { this.imagePath = name; }
   public String getFontFileName() { return this.fontFamily; }
   public void setFontFileName(String name) { this.fontFamily = name; }
   /**
    * Text colour is stored in tag, so o0() returns the same string.
    */
   public String getTextColor() { return this.tag; }
   public void setTextColor(String color) { this.tag = color; }
   /**
    * Background shares visible, which defaults to true, so a new element reports a background.
    */
   public boolean getHasBackground() { return this.visible; }
   public void setHasBackground(boolean value) { this.visible = value; }
   /**
    * Stroke shares locked, which g1() also returns.
    */
   public boolean getHasStroke() { return this.locked; }
   public void setHasStroke(boolean value) { this.locked = value; }
   /**
    * Alignment is zIndex, returned by s1().
    */
   public int getAlignment() { return this.zIndex; }
   public void setAlignment(int alignment) { this.zIndex = alignment; }
   /**
    * Line number is layer, returned by z().
    */
   public int getLineNumber() { return this.layer; }
   public void setLineNumber(int lineNumber) { this.layer = lineNumber; }
   /**
    * Text width and height ratios live in skewX and skewY, readable through R() and Z().
    */
   public float getTextWidthRatio() { return this.skewX; }
   public void setTextWidthRatio(float ratio) { this.skewX = ratio; }
   public float getTextHeightRatio() { return this.skewY; }
   public void setTextHeightRatio(float ratio) { this.skewY = ratio; }
   /**
    * Mirroring is flipped, returned by c1().
    */
   public boolean getMirrored() { return this.flipped; }
   public void setMirrored(boolean mirrored) { this.flipped = mirrored; }
   /**
    * Border ratio is borderWidth, returned by W0().
    */
   public float getBorderRatio() { return this.borderWidth; }
   public void setBorderRatio(float ratio) { this.borderWidth = ratio; }
   /**
    * Border colour is kept in label, returned by O0().
    */
   public String getBorderColor() { return this.label; }
   public void setBorderColor(String color) { this.label = color; }
   /**
    * Shadow depth reuses colorIndex, returned by M0().
    */
   public int getShadowDepth() { return this.colorIndex; }
   public void setShadowDepth(int depth) { this.colorIndex = depth; }
   /**
    * Shadow colour is kept in url, returned by u().
    */
   public String getShadowColor() { return this.url; }
   public void setShadowColor(String color) { this.url = color; }
   /**
    * Width and height ratios are the width and height fields, so S() and P() return the same
    * fractions; e.g. 0.5 spans half the canvas.
    */
   public float getWidthRatio() { return this.width; }
   public void setWidthRatio(float ratio) { this.width = ratio; }
   public float getHeightRatio() { return this.height; }
   public void setHeightRatio(float ratio) { this.height = ratio; }
   /**
    * Centre ratios share offsetX and offsetY with o1() and h0().
    */
   public float getCenterXRatio() { return this.offsetX; }
   public void setCenterXRatio(float ratio) { this.offsetX = ratio; }
   public float getCenterYRatio() { return this.offsetY; }
   public void setCenterYRatio(float ratio) { this.offsetY = ratio; }
}
