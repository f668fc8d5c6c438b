package app.model2;

import io.realm.internal.l_2;
import io.realm.z1_2;

public class Category2 extends io.realm.a0_2 implements TagGroupItem, Identified, z1_2 {
   public int id;
   public String name;

   /**
    * Creates id 0 with an empty name.
    */
   public Category2() {
      this(0);
      if (this instanceof l_2) ((l_2)this).p0();
      if (this instanceof l_2) ((l_2)this).p0();
   }

   /**
    * The name always starts as "" whatever the id.
    */
   public Category2(int it) {
      if (this instanceof l_2) {
         ((l_2)this).p0();
      }

      this.assignId(it);
      this.assignName("");
   }

   @Override
   public int a() {
      return this.id;
   }

   @Override
   public String d() {
      return this.name;
   }

   public void assignId(int id) {
      this.id = id;
   }

   public void assignName(String name) {
      this.name = name;
   }

   @Override
   public final int getId() {
      return this.a();
   }

   /**
    * Returns the same name field as d().
    */
   @Override
   public final String getName2() {
      return this.d();
   }

   @Override
   public final void setId(int id) {
      this.assignId(id);
   }

   /** The image name, which this model keeps as its name. */
   public String getImageName() {
      return d();
   }

   /** Sets the image name, which this model keeps as its name. */
   public void setImage(String image) {
      assignName(image);
   }

   /** The image name (this model keeps it as its name), under the names the callers read. */
   public String getNameValue() { return d(); }

   public String getPath() { return d(); }

   public void setPath(String path) { assignName(path); }

   public void replaceName(String name) { assignName(name); }

   public String readName() { return d(); }
}
