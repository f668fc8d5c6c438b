package app.model2;

/**
 * A model that names its image: Photo, Tag2 and Outfit give their image name as name2.
 */
public interface Named2 extends TagGroupItem {
    String getName2();

    /** The image name, which the callers read as nameValue. */
    default String getNameValue() {
        return getName2();
    }

    default String getImageName() {
        return getName2();
    }
}
