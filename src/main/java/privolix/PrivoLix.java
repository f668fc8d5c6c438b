/*
 * Holds one label's pixel position, its position as fractions of the container, its direction and
 * its item. toEntity carries only the item, the fractions and the direction value into a
 * CollageSlot, with the direction stored as the layer.
 */
package privolix;

import app.model2.CollageSlot;
import app.model2.Item2;

import tech.weldator.simplecloset.vendors.privolix.LabelDirection;

public final class PrivoLix {
    public float x;
    public float y;
    public float relativeX;
    public float relativeY;
    public LabelDirection direction = LabelDirection.Normal;
    public Item2 item;

    public final CollageSlot toEntity() {
        CollageSlot entity = new CollageSlot();
        entity.setElement(this.item);
        entity.setLeft(this.relativeX);
        entity.setTop(this.relativeY);
        entity.setLayer(this.direction.getValue());
        return entity;
    }

    public final void setDirection(LabelDirection direction) {
        this.direction = direction;
    }
}
