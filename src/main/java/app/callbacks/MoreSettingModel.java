/*
 * Describes one settings row as a title, an automatic-item setting type and a corner style held in
 * final fields. Equality, hashing and the text form are all built from these three fields, so two
 * models with the same values behave as the same key in hashed collections.
 */
package app.callbacks;

import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.feature.AutomaticItemSettingType;
import java.util.Objects;

public final class MoreSettingModel {
   public final String title;
   public final AutomaticItemSettingType type;
   public final RoundCornerType cornerType;

   public MoreSettingModel(String title, AutomaticItemSettingType type, RoundCornerType cornerType) {
      this.title = title;
      this.type = type;
      this.cornerType = cornerType;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof MoreSettingModel)) {
         return false;
      } else {
         MoreSettingModel model = (MoreSettingModel)other;
         // Titles are compared with Objects.equals, so two null titles count as equal; the enum
         // fields are compared by identity.
         if(!Objects.equals(this.title, model.title)) {
            return false;
         } else if(this.type != model.type) {
            return false;
         } else {
            return this.cornerType == model.cornerType;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Every field is dereferenced here, so hashing needs all three non-null; for example, a null
      // title throws a NullPointerException.
      return (this.type.hashCode() + this.title.hashCode() * 31) * 31 + this.cornerType.hashCode();
   }

   @Override
   public final String toString() {
      // Produces text such as MoreSettingModel(title=..., type=..., cornerType=...).
      return ai.onnxruntime.a_2.l("MoreSettingModel(title=").append(this.title).append(", type=").append(this.type)
              .append(", cornerType=").append(this.cornerType).append(')').toString();
   }
}
