package ac;

import com.lxj.xpopup.core.ImageViewerPopupView;

/** Stand-in for XPopup's OnSrcViewUpdateListener (R8 name ac.d_2): told the image viewer's current page. */
public interface d_2 {
    void a(ImageViewerPopupView popupView, int position);
}
