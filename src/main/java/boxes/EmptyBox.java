/*
 * Holds a single value, fixed at construction, and builds its text from that value between the
 * "Empty[" prefix and a closing bracket.
 */
package boxes;

public final class EmptyBox {
    public final Object value;

    public EmptyBox(Object value) {
        this.value = value;
    }

    public String toString() {
        return ai.onnxruntime.a_2.l("Empty[").append(this.value).append(']').toString();
    }
}
