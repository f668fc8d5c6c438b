/*
 * Holder for the data passed to a label editing screen: an image source, a list of PrivoLix models
 * and optional pre-chosen items. imageWrapper can be replaced after construction, while models and
 * preItems are fixed. equals, hashCode and toString all cover the same three fields.
 */
package app.callbacks;

import java.util.List;
import java.util.Objects;

import app.model.ImageSource;
import app.model2.Item2;
import privolix.PrivoLix;

public final class LabelEditingIntentExtra {
    public ImageSource imageWrapper;
    public final List<PrivoLix> models;
    public final List<Item2> preItems;

    public LabelEditingIntentExtra(ImageSource imageWrapper, List models) {
        this.imageWrapper = imageWrapper;
        this.models = models;
        // The two-argument form leaves preItems null.
        this.preItems = null;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("LabelEditingIntentExtra(imageWrapper=");
        stringBuilder.append(imageWrapper);
        stringBuilder.append(", models=");
        stringBuilder.append(models);
        stringBuilder.append(", preItems=");
        stringBuilder.append(preItems);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public LabelEditingIntentExtra(ImageSource imageWrapper, List<PrivoLix> models, List<? extends Item2> preItems) {
        this.imageWrapper = imageWrapper;
        this.models = models;
        // The wildcard list is cast to List<Item2> rather than copied, so the field refers to the
        // caller's list.
        this.preItems = (List<Item2>) preItems;
    }

    @Override
    public final boolean equals(Object a) {
        if(this == a)
            return true;

        if(!(a instanceof LabelEditingIntentExtra))
            return false;

        LabelEditingIntentExtra other = (LabelEditingIntentExtra)a;
        if(!Objects.equals(this.imageWrapper, other.imageWrapper))
            return false;

        if(!Objects.equals(models, other.models))
            return false;

        if(!Objects.equals(preItems, other.preItems))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // imageWrapper is hashed directly and must be non-null here, while a null list counts as
        // 0. Each step multiplies by 31 before adding the next field.
        int result = imageWrapper.hashCode();

        List list = models;
        int modelsHash = (list == null) ? 0 : list.hashCode();

        result = (result * 31 + modelsHash) * 31;

        list = preItems;
        result += (list == null) ? 0 : list.hashCode();

        return result;
    }
}
