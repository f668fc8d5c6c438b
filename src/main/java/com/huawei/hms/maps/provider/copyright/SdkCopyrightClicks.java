package com.huawei.hms.maps.provider.copyright;

import android.view.View;

/**
 * The map SDK's click branches of ClickDispatcher (types 0, 1), ClickDispatcherAlt (type 0, here 2)
 * CopyrightClickListener (type 0, here 3) and OptionsClickListener (type 0, here 4), moved here
 * word for word.
 */
public final class SdkCopyrightClicks implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(final View view) {
        // Type 3, and any value not listed, goes to the default branch; a target of the wrong
        // class for its type throws ClassCastException.
        switch (type) {
            case 0:
                BaseCopyrightDelegate.handleLegalClick((BaseCopyrightDelegate) target, view);
                break;
            case 1:
                WebViewDialog.onCancelClick((WebViewDialog) target, view);
                break;
            case 2:
                PhoneCopyrightDelegate.onInfoClicked((PhoneCopyrightDelegate) target, view);
                break;
            case 4:
                BaseCopyrightDelegate.handleDismissClick((BaseCopyrightDelegate) target, view);
                return;
            default:
                BaseCopyrightDelegate.handlePetalMapsClick((BaseCopyrightDelegate) target, view);
                break;
        }
    }

    /**
     * Both fields are final, so each listener keeps one branch and one target for its whole life.
     */
    public SdkCopyrightClicks(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}
