package clicks;

import android.view.View;

import app.collage.CollageCanvasBackground;
import app.options.ClosetModel;
import app.options.SubCategoryModel;
import app.ui.BgRatioModel;
import com.xiaopo.flying.sticker.StickerView;
import kotlin.jvm.functions.Function1;
import tech.weldator.simplecloset.models.options.CategoryOptions;
import tech.weldator.simplecloset.models.options.ClosetOptions;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import viewutil.ViewFinder;

/**
 * Row click of a picker; kind picks the pair: 2 an item category of CategoryOptions, 3 a closet of
 * ClosetOptions, 9 a canvas ratio of CanvasBgSettingPopup, 10 a font of CanvasTextSettingPopup.
 */
public final class PairClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;

    public PairClickHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                CategoryOptions options = (CategoryOptions) first;
                SubCategoryModel model = (SubCategoryModel) second;
                // The popup closes before onConfirm runs, which gets the picked category alone.
                options.dismissPopup();
                Function1 onConfirm = options.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke(ViewFinder.wrap(model.subCategory));
                }
                break;
            }
            case 3: {
                ClosetOptions options = (ClosetOptions) first;
                ClosetModel model = (ClosetModel) second;
                options.dismissPopup();
                Function1 onConfirm = options.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke(ViewFinder.wrap(model.closet));
                }
                break;
            }
            case 9: {
                CanvasBgSettingPopup popup = (CanvasBgSettingPopup) first;
                BgRatioModel ratio = (BgRatioModel) second;
                // The canvas takes the ratio and moves to its rect, then the list redraws to check it.
                StickerView stickerView = popup.getStickerView();
                CollageCanvasBackground background = stickerView.F;
                background.ratioWidth = ratio.width;
                background.ratioHeight = ratio.height;
                stickerView.r(background);
                popup.animateToRect(popup.getStickerRect());
                popup.refreshRatios();
                break;
            }
            default: {
                CanvasTextSettingPopup.TextFontModel model = (CanvasTextSettingPopup.TextFontModel) first;
                CanvasTextSettingPopup popup = (CanvasTextSettingPopup) second;
                popup.updateTextFont(model);
                break;
            }
        }
    }
}
