package app.model2;

/**
 * A model that names its image: Photo, Tag2 and Outfit give their image name as name2.
 */
public interface Named2 {
    String getName2();
}
