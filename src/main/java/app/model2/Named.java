package app.model2;

/**
 * A model with a display name that can be both read and written.
 */
public interface Named {
    String getName();

    void setName(String value);

    /** The name, under the names the callers read it by. */
    default String getNameValue() {
        return getName();
    }

    default String readName() {
        return getName();
    }

    /** The name as the lists title it. */
    default String getTitle() {
        return getName();
    }
}
