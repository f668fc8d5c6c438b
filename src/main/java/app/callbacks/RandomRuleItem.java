package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.databinding.RandomRuleItemBinding;
import app.model.ImageSource;
import app.model2.Item2;
import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundTextView;
import java.util.List;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

public final class RandomRuleItem extends fc.a_2 {
   public final Item2 item;
   public final String label;

   // Bits in mask mark the arguments that fall back to null.
   public RandomRuleItem(Item2 item, String label, int mask) {
      // Example: mask 3 makes both fields null, and mask 0 keeps both.
      Item2 chosenItem = (mask & 1) != 0 ? null : item;
      String chosenLabel = (mask & 2) != 0 ? null : label;
      this.item = chosenItem;
      this.label = chosenLabel;
   }

   /**
    * The label branch runs second, so when both fields are set the label shows and the image is
    * hidden. When neither is set, visibility stays as the view already had it.
    */
   @Override
   public final void j(androidx.viewbinding.ViewBinding binding, List payloads) {
      RandomRuleItemBinding itemBinding = (RandomRuleItemBinding)binding;
      if(this.item != null) {
         ViewExtensionsKt.show(itemBinding.imageView);
         ImageSource imageSource = new ImageSource(this.item.getBarcode(), null, null, null, null, 30);
         RoundImageView imageView = (RoundImageView) itemBinding.imageView;
         ImageSource.loadInto$default(imageSource, imageView, null, 6);
         ViewExtensionsKt.hide(itemBinding.textLabel);
      }

      if(this.label != null) {
         ViewExtensionsKt.show(itemBinding.textLabel);
         itemBinding.textLabel.setText(this.label);
         ViewExtensionsKt.hide(itemBinding.imageView);
      }

   }

   @Override
   public final androidx.viewbinding.ViewBinding k(LayoutInflater inflater, ViewGroup group) {
      // false leaves attaching the view to the parent for later.
      View view = inflater.inflate(R.layout.random_rule_item_view, group, false);
      // Tracks the first child not found, so the exception names that child.
      int missingId = R.id.imageView;
      RoundImageView imageView = (RoundImageView)n5.e_2.A(view, R.id.imageView);
      if(imageView != null) {
         LinearLayout layout = (LinearLayout)view;
         RoundTextView textLabel = (RoundTextView)n5.e_2.A(view, R.id.textLabel);
         if(textLabel != null) {
            return new RandomRuleItemBinding(layout, imageView, textLabel);
         }

         missingId = R.id.textLabel;
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final int getType() {
      // This id also serves as the item's view type, so it must differ from other item types in
      // the same adapter.
      return R.id.fastadapter_random_rule_item_id;
   }
}
