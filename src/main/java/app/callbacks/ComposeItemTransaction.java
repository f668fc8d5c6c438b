/*
 * Callback that copies a text value from the compose-item screen onto that screen's current item,
 * choosing the target field by kind. The realm passed to d is never read. The item is fetched from
 * the fragment when the callback runs, and when the fragment has no item nothing is written.
 */
package app.callbacks;

import app.model2.Item2;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeItemTransaction implements io.realm.s_2.a_2 {
    // 0 stores the text on the item, any other value stores the price
    public final int kind;
    public final ComposeItemFragment fragment;
    public final String text;

    @Override
    public final void d(io.realm.s_2 realm) {
        // The text is fixed at construction, so the value written is the one passed in then, not
        // any later edit on the screen.
        switch (this.kind) {
            case 0:
                ComposeItemFragment composeItemFragment = fragment;
                String text = this.text;
                Intrinsics.checkNotNullParameter(composeItemFragment, "this$0");
                Item2 item2 = composeItemFragment.getItem();
                if (item2 != null) {
                    // Kind 0 writes the text through setLink.
                    item2.setLink(text);
                }
                break;
            default:
                ComposeItemFragment composeItemFragment2 = fragment;
                String priceText = this.text;
                Intrinsics.checkNotNullParameter(composeItemFragment2, "this$0");
                Item2 item = composeItemFragment2.getItem();
                if (item != null) {
                    // The text is stored through setSize and then read back from the item's size
                    // field to derive the numeric price. This keeps the price following whatever
                    // size holds after the write.
                    item.setSize(priceText);
                    String current = item.size;
                    // Null, empty or non-numeric price text stores 0; otherwise "12.5" stores
                    // 12.5f.
                    float price = 0.0f;
                    if (!(current == null || current.length() == 0)) {
                        String value = item.size;
                        Intrinsics.checkNotNull(value);
                        try {
                            price = Float.parseFloat(value);
                        } catch (NumberFormatException e) {
                            // Input such as "abc" fails to parse and stores 0 instead of ending
                            // the write.
                            price = 0.0f;
                        }
                    }
                    item.setPrice(price);
                }
                break;
        }
    }

    public ComposeItemTransaction(ComposeItemFragment composeItemFragment, String str, int kind) {
        this.kind = kind;
        fragment = composeItemFragment;
        text = str;
    }
}
