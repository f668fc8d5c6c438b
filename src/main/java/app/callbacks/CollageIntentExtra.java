/*
 * Mutable holder for the data passed to a collage screen: a CollageLoader, the items already
 * chosen, and a callback that receives a CollageLoader. Three constructors fill it, and one of
 * them uses a bit mask to null out arguments. equals, hashCode and toString all cover the same
 * three fields, so two extras compare equal field by field.
 */
package app.callbacks;

import java.util.List;
import java.util.Objects;

import app.collage.CollageLoader;
import app.model2.Item2;

public final class CollageIntentExtra {
    public CollageLoader collageInfo;
    public List<? extends Item2> preItems;
    public kotlin.jvm.functions.Function1<? super CollageLoader, kotlin.Unit> callback;

    public CollageIntentExtra(CollageLoader collageInfo, List<? extends Item2> preItems, kotlin.jvm.functions.Function1<? super CollageLoader, kotlin.Unit> callback) {
        this.collageInfo = collageInfo;
        this.preItems = preItems;
        this.callback = callback;
    }

    // Bits of mask mark the arguments that fall back to null
    public CollageIntentExtra(CollageLoader collageInfo, List preItems, kotlin.jvm.functions.Function1 callback, int mask) {
        // Bit 1 covers collageInfo, bit 2 covers preItems and bit 4 covers callback. For example,
        // mask 5 nulls collageInfo and callback but keeps the given preItems.
        if ((mask & 1) != 0) {
            collageInfo = null;
        }

        if ((mask & 2) != 0) {
            preItems = null;
        }

        if ((mask & 4) != 0) {
            callback = null;
        }

        this.collageInfo = collageInfo;
        this.preItems = preItems;
        this.callback = callback;
    }

    public CollageIntentExtra() {
        // Mask 7 sets all three bits, so every field starts null whatever is passed in.
        this((CollageLoader)null, (List)null, (kotlin.jvm.functions.Function1)null, 7);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("CollageIntentExtra(collageInfo=");
        stringBuilder.append(collageInfo);
        stringBuilder.append(", preItems=");
        stringBuilder.append(preItems);
        stringBuilder.append(", callback=");
        stringBuilder.append(callback);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object a) {
        if(this == a)
            return true;

        if(!(a instanceof CollageIntentExtra))
            return false;

        CollageIntentExtra other = (CollageIntentExtra)a;
        if(!Objects.equals(collageInfo, other.collageInfo)) {
            return false;
        }

        if(!Objects.equals(preItems, other.preItems)) {
            return false;
        }
        if(!Objects.equals(callback, other.callback))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        CollageLoader collageInfo = this.collageInfo;
        // Each null field counts as 0, and the running total is multiplied by 31 before the next
        // field is added. With all fields null the hash is 0.
        int result = (collageInfo == null ? 0 : collageInfo.hashCode()) * 31;

        List<? extends Item2> preItems = this.preItems;
        result = (result + (preItems == null ? 0 : preItems.hashCode())) * 31;

        kotlin.jvm.functions.Function1<? super CollageLoader, kotlin.Unit> callback = this.callback;
        int callbackHash = 0;
        if(callback != null)
            callbackHash = callback.hashCode();

        return (result + callbackHash);
    }
}
