/*
 * Holds the mutable text, position, size, rotation and stacking order of one collage element; new
 * instances start locked, not visible, with type Undefined.
 */
package app.callbacks;

import tech.weldator.simplecloset.models.collage.CollageElementType;

/**
 * State of a collage element.
 */
public final class CollageElementState {
    public String text = "";
    public float positionX;
    public float positionY;
    public float width;
    public float height;
    public float rotation;
    public boolean locked = true;
    public boolean visible;
    public int elementType = CollageElementType.Undefined.getValue();
    public int zOrder;
}
