/*
 * Requests a custom map style by the style and preview ids held in CustomStyleContext, keeps the
 * returned style JSON, and applies it on demand to the map held in that context.
 * requestCustomStyle marks the state as fetching and builds a chain around CustomStyleFetcher. The
 * response and error consumers then set the final state, tell CustomStyleNotifier the request has
 * ended, and release the handle.
 */
package com.huawei.hms.maps.provider.cache;

import cf.a_2;

import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.provider.client.customstyle.CustomStyleClient;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleResponseDTO;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.provider.util.CustomStyleContext;
import com.huawei.hms.maps.provider.util.CustomStyleNotifier;
import com.huawei.hms.maps.utils.LogM;

import java.util.concurrent.Callable;

import se.e_2;

import app.rx.b_2;

import ue.c_2;

import xe.d_2;

/**
 * ************************************************************************<br/>
 * <p>
 * Corresponding class for getting and refreshing the cache and resources of custom styles.<br/>
 * <p>
 * ************************************************************************<br/>
 */
public class CustomMapStyleCache {
    private static final String TAG = "GetCustomMapStyleCache";

    //custom style state state,0:init,1:fetching,2:finish
    private int state = 0;

    //json of custom style
    private String styleJson;
    /**
     * Handle of the running request; unsubscribe disposes it and drops the reference.
     */
    private b_2 subscription;

    /**
     * custom style cache code entrance
     */
    public void requestCustomStyle() {
        LogM.d(TAG, "getCustomStyleAsync");
        // The state becomes 1 before the request is built, so getState reports fetching while it
        // runs.
        state = 1;
        unsubscribe();
        CustomStyleFetcher customStyleFetcher = new CustomStyleFetcher();
        e_2 observable = new d_2<>(customStyleFetcher);
        ye.b_2 scheduler = a_2.b;
        subscription = observable.g(scheduler).i(scheduler).d(re.a_2.b()).e(new CustomStyleResponseConsumer(), new CustomStyleErrorConsumer());
    }

    /**
     * The call class for get the custom style information and the cache area.
     */
    public static class CustomStyleFetcher implements Callable<CustomStyleResponseDTO> {

        private CustomStyleFetcher() {

        }

        @Override
        public CustomStyleResponseDTO call() {
            return fetchStyle();
        }

        public CustomStyleResponseDTO fetchStyle() {
            return new CustomStyleClient()
                    .queryCustomStyle(CustomStyleContext.getInstance().getStyleId(), CustomStyleContext.getInstance().getPreviewId());
        }
    }

    /**
     * The response operation class of the  custom style.
     */
    public class CustomStyleResponseConsumer implements c_2 {

        private CustomStyleResponseConsumer() {

        }

        public void onResponse(CustomStyleResponseDTO response) {
            LogM.d(TAG, "get Custom Style from map service success ");
            String errorCode = response.getReturnCode();
            if (ErrorCodes2.SUCCESS.matches(errorCode)) {
                // Only a success stores new content; any other return code sets the state back to
                // 0 and keeps the previous styleJson.
                state = 2;
                styleJson = response.getStyleContent();
            } else {
                state = 0;
                LogM.d(TAG, "get Custom Style error code = " + errorCode + "error Desc = " +
                        response.getReturnDesc());
            }
            // The notifier is called on success, on a failure code and on an exception, so every
            // outcome the consumers handle reports the end of the request.
            CustomStyleNotifier.getInstance().onStyleRequestFinished();
            unsubscribe();

        }

        @Override
        public void accept(Object response) {
            onResponse((CustomStyleResponseDTO) response);
        }
    }

    /**
     * The exception operation class of the  custom style.
     */
    public class CustomStyleErrorConsumer implements c_2 {
        private CustomStyleErrorConsumer() {
        }

        public void onError(Throwable throwable) {
            LogM.e(TAG, "get Custom Style failed!  throwable = " + throwable.getMessage());
            // An exception also resets the state to 0 and leaves styleJson as it was.
            state = 0;
            CustomStyleNotifier.getInstance().onStyleRequestFinished();
            unsubscribe();
        }

        @Override
        public void accept(Object throwable) {
            onError((Throwable) throwable);
        }
    }

    private void unsubscribe() {
        // The reference is cleared only when a live handle is disposed; an already disposed handle
        // stays in the field until the next request overwrites it.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            LogM.d(TAG, "unSubscribe");
        }
    }

    public void loadMapStyle() {
        LogM.d(TAG, "customMapStyle loadMapStyle");
        // Builds the options from the last successfully fetched JSON; a failed request does not
        // clear it, so an older style can be applied.
        MapStyleOptions options = new MapStyleOptions(styleJson);
        CustomStyleContext.getInstance().getMap().innerSetMapStyle(options);
    }

    /**
     * getState
     *
     * @return the state of custom style
     */
    public int getState() {
        return state;
    }

    /**
     * reset state of custom style
     */
    public void reset() {
        // Only the state is cleared; styleJson and any running request are left as they are.
        state = 0;
    }
}
