package io.realm;

import java.util.Date;

/**
 * Stand-in for the proxy interface that Realm generates for the model Item2 (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface l1_2 {
    float getPriceValue();

    String getExtra();

    String getDescription();

    int getVersion();

    int getStatusCode();

    Object readPrimaryTag();

    int getIdentifier();

    byte[] readImage();

    String getSizeValue();

    Object getBrandValue();

    Object getPhotoValue();

    w_2<?> getEntries();

    Object getPrimaryTag();

    String getBarcode();

    w_2<?> getPhotos();

    w_2<?> getSources();

    w_2<?> getTags();

    Object getCategory();

    String getName();

    String getColor();

    String getRemark();

    String getMaterial();

    String getPriceText();

    String getCurrencyCode();

    double getAmount();

    int getStatus();

    Date getUpdatedAt();

    Date getPurchasedAt();

    String getName2();

    int readId();

    int readPosition();
}
