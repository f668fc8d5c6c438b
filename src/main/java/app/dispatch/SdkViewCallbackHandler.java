/*
 * Wraps two untyped references and a selector so one object can be handed to several callback
 * interfaces; each entry point casts first and second to what its branch needs and passes them on
 * to a static method. Only call() reads type, and all three fields are final, so an instance does
 * the same thing on every call.
 */
package app.dispatch;

import com.huawei.hms.maps.adv.model.opencountries.TrafficCountryClient;
import com.huawei.hms.maps.foundation.client.baa;
import com.huawei.hms.maps.provider.cache.bai;
import com.huawei.hms.maps.provider.client.tile.bac;
import com.huawei.hms.maps.provider.copyright.bad;
import com.huawei.hms.maps.provider.util.bap;
import com.huawei.map.mapapi.HWMap;

import java.util.List;

import app.listener.ValueConsumer;

import app.sync.TransactionGuard;

/**
 * The library side of the decompiled ViewCallbackHandler (Firebase datatransport and HMS Maps
 * internals), split off as a class of its own; nothing of the app builds one. type selects the
 * branch in call().
 */
public final class SdkViewCallbackHandler implements TransactionGuard.Block, baa.bab, ValueConsumer, HWMap.b0_2, bai.baa {
    public final int type;
    /**
     * Pairings are checked only by the casts in each entry point, so a mismatch shows up as a
     * ClassCastException when the callback fires, not at construction.
     */
    public final Object first;
    public final Object second;

    public SdkViewCallbackHandler(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object obj) {
        bad.a((bad) this.first, (bad.baa) this.second, (Throwable) obj);
    }

    @Override
    public final Object call() {
        // Types 1 to 4 each route to their own n; every other type falls through to bac.n.
        switch (this.type) {
            case 1:
                return TrafficCountryClient.n((TrafficCountryClient) this.first,
                        (com.huawei.hms.maps.foundation.client.bad) this.second);
            case 2:
                return com.huawei.hms.maps.foundation.client.sysparam.baa.n(
                        (com.huawei.hms.maps.foundation.client.sysparam.baa) this.first,
                        (com.huawei.hms.maps.foundation.client.bad) this.second);
            case 3:
                return com.huawei.hms.maps.provider.client.copyright.baa.n(
                        (com.huawei.hms.maps.provider.client.copyright.baa) this.first,
                        (com.huawei.hms.maps.foundation.client.bad) this.second);
            case 4:
                return com.huawei.hms.maps.provider.client.layerstyle.baa.n(
                        (com.huawei.hms.maps.provider.client.layerstyle.baa) this.first,
                        (com.huawei.hms.maps.foundation.client.bad) this.second);
            // Type 0, any negative type and any type above 4 all land here.
            default:
                return bac.n((bac) this.first, (com.huawei.hms.maps.foundation.client.bad) this.second);
        }
    }

    @Override // app.sync.TransactionGuard.Block
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.first;
        Iterable events = (Iterable) this.second;
        // The events go on as a raw Iterable, so their element type is not checked here, and the
        // Block always gets null back.
        uploader.eventStore.recordFailure(events);
        return null;
    }

    @Override // com.huawei.hms.maps.provider.cache.bai.baa
    public final void reportTileIds() {
        bap.a((bap) this.first, (List) this.second);
    }
}
