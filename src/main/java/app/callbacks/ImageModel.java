/*
 * Immutable description of an image given by a picture id, a picture name or a URI, any of which
 * may be null. equals and hashCode are null-safe across all three fields, so two models with every
 * field null are equal.
 */
package app.callbacks;

import android.net.Uri;
import java.util.Objects;

public final class ImageModel {
    public final Integer pictureId;
    public final String pictureName;
    public final Uri uri;

    // each bit set in defaultsMask leaves the matching field null
    public ImageModel(Integer pictureId, String pictureName, Uri uri, int defaultsMask) {
        this.pictureId = (defaultsMask & 1) != 0 ? null : pictureId;
        this.pictureName = (defaultsMask & 2) != 0 ? null : pictureName;
        this.uri = (defaultsMask & 4) != 0 ? null : uri;
    }

    public ImageModel() {
        // Mask 7 sets all three bits, so the no-argument model has every field null.
        this(null, null, null, 7);
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("ImageModel(pictureId=");
        sb.append(pictureId);
        sb.append(", pictureName=");
        sb.append((Object) pictureName);
        sb.append(", uri=");
        sb.append(uri);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ImageModel)) {
            return false;
        }

        ImageModel imageModel = (ImageModel) obj;
        if (!Objects.equals(pictureId, imageModel.pictureId)) {
            return false;
        }
        if (!Objects.equals(pictureName, imageModel.pictureName)) {
            return false;
        }
        if (!Objects.equals(uri, imageModel.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int nameHash;
        int idHash;
        Integer id = pictureId;
        if (id == null) {
            idHash = 0;
        } else {
            idHash = id.hashCode();
        }

        String name = pictureName;
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
        }
        // For example, pictureId 2 with a null name and a null uri hashes to (2*31+0)*31+0 = 1922,
        // and a model with every field null hashes to 0.
        int result = (idHash * 31 + nameHash) * 31;
        Uri uri = this.uri;
        return result + (uri != null ? uri.hashCode() : 0);
    }
}
