package app.collage;

import android.graphics.Bitmap;

import io.realm.d0_2;
import io.realm.internal.OsResults;

import java.util.ArrayList;
import java.util.Objects;

import app.model2.CollageElement;
import app.model2.Outfit2;

import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.ImageManager;

/**
 * Holds the elements, background and thumbnail that Mapper.fromRealm builds from an outfit.
 */
public final class CollageLoader {
    public ArrayList<CollageElement> elements = new ArrayList<>();
    public CollageCanvasBackground background = null;
    public Bitmap thumbnail = null;
    public static final Mapper mapper = new Mapper();

    /** The collage stored with the outfit; clone copies its element rows instead of sharing them. */
    public static CollageLoader fromOutfit(Outfit2 outfit, boolean clone) {
        return mapper.fromRealm(outfit, clone);
    }

    public static final class Mapper {
    public final CollageLoader fromRealm(Outfit2 outfit, boolean clone) {
        CollageLoader data = new CollageLoader();
        ArrayList<CollageElement> localElements = new ArrayList<>();
        // With clone, each active record is copied field by field into a new object; without it,
        // the query results are added as they are.
        if (clone) {
            d0_2<CollageElement> activeItemRecords = (d0_2<CollageElement>) outfit.getAvailableItemRefs();
            OsResults.a_2 it = activeItemRecords.new a_2();
            while (it.hasNext()) {
                CollageElement whereSelected = (CollageElement) it.next();
                Objects.requireNonNull(whereSelected);
                CollageElement result = new CollageElement();

            result.rotation = whereSelected.getRotation();
            result.offsetX = whereSelected.getOffsetX();
            result.offsetY = whereSelected.getOffsetY();
            result.width = whereSelected.getWidth();
            result.text = whereSelected.getText();
            result.visible = whereSelected.getVisible();
            result.selected = whereSelected.getSelected();
            result.locked = whereSelected.getLocked();
            result.borderWidth = whereSelected.getBorderWidth();
            result.fontFamily = whereSelected.getFontFamily();
            result.layer = whereSelected.getLayer();
            result.imagePath = whereSelected.getImagePath();
            result.elementType = whereSelected.getElementType();
            result.collage = whereSelected.getCollage();
            result.tag = whereSelected.getTag();
            result.url = whereSelected.getUrl();
            result.label = whereSelected.getLabel();
            result.deleted = whereSelected.getDeleted();
            result.zIndex = whereSelected.getZIndex();
            result.flipped = whereSelected.getFlipped();
            result.content = whereSelected.getContent();
            result.skewX = whereSelected.getSkewX();
            result.skewY = whereSelected.getSkewY();
            result.scale = whereSelected.getScale();
            result.height = whereSelected.getHeight();

                localElements.add(result);
            }
        } else {
            d0_2<CollageElement> activeItemsWhere = (d0_2<CollageElement>) outfit.getAvailableItemRefs();
            localElements.addAll(activeItemsWhere);
        }
        data.elements = localElements;

        // Uses the constructor that ignores its arguments, so color starts at "FFFFFF" and the
        // ratio at 1:1 before the outfit values overwrite them.
        CollageCanvasBackground localBackground = new CollageCanvasBackground(null, null, null, null, 0, 0, null, 127, null);
        localBackground.ratioWidth = outfit.getOrder();
        localBackground.ratioHeight = outfit.getRank();
        localBackground.color = outfit.getTitle();
        localBackground.pattern = outfit.getLabel();
        String gradientValue = outfit.getBrand();
        // gradient, imageResource and image stay null when the outfit has no value for them.
        if (gradientValue != null) {
            localBackground.gradient = new Gradient(gradientValue);
        }
        String imageName = outfit.getSize();
        if (imageName != null) {
            // image is assigned directly rather than through setImage, so pattern and color are
            // kept alongside it.
            localBackground.imageResource = DBHelper.INSTANCE.findImageByName(imageName);
            localBackground.image = ImageManager.INSTANCE.loadBitmap(imageName, 1);
        }
        data.background = localBackground;
        data.thumbnail = ImageManager.INSTANCE.loadBitmap(outfit.getNameValue());
        return data;
    }
}
}
