package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model Outfit (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface h1_2 {
    String getName2();

    byte[] readImage();

    int readId();

    String getDescription();

    Object getUser();

    w_2<?> getPhotos();

    String readName();

    int getStatus();

    w_2<?> getItems();

    double getPrice();

    w_2<?> getAccessories();

    w_2<?> getTags();

    int readPosition();
}
