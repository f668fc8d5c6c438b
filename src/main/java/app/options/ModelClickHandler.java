package app.options;

import android.view.View;

import app.collage.CollageCanvasBackground;
import app.model.ImageSource;
import app.ui.BgColorModel;
import com.xiaopo.flying.sticker.StickerView;
import kotlin.jvm.functions.Function1;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.DetailImagePickerView;

/**
 * Row click that hands its model to its owner; kind 5 is a background colour of
 * CanvasBgSettingPopup, 7 an image of DetailImagePickerView.
 */
public final class ModelClickHandler implements View.OnClickListener {

    public final Object model;
    public final Object owner;
    public final int kind;

    public ModelClickHandler(Object model, Object owner, int kind) {
        this.kind = kind;
        this.model = model;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 5) {
            BgColorModel colorModel = (BgColorModel) model;
            CanvasBgSettingPopup popup = (CanvasBgSettingPopup) owner;
            StickerView stickerView = popup.getStickerView();
            CollageCanvasBackground background = stickerView.F;
            // A colour or a gradient replaces the image and the pattern.
            background.color = colorModel.gradient == null ? colorModel.color : null;
            background.gradient = colorModel.gradient;
            background.image = null;
            background.pattern = null;
            stickerView.r(background);
            popup.refreshColors();
            popup.refreshPatterns();
        } else {
            ImageSource imageSource = (ImageSource) model;
            DetailImagePickerView pickerView = (DetailImagePickerView) owner;
            // The picked url is checked and reported to the picker's listener.
            pickerView.setupSelectUrl(imageSource.url);
            Function1 listener = pickerView.getOnClickImageListener();
            if (listener != null && imageSource.url != null) {
                listener.invoke(imageSource.url);
            }
        }
    }
}
