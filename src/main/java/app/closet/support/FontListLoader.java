/*
 * One class backs three singletons, each used through a different interface. One is a Dexter
 * permission error listener that does nothing. Another is an RxJava consumer that reloads the
 * cached font list into FontManager. The third is an io.realm callback that fills namePinyin on
 * each object it receives.
 */
package app.closet.support;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import java.util.ArrayList;
import java.util.List;

import collections.CollectionUtils;
import io.reactivex.functions.Consumer;
import storage.AppStorage;
import tech.weldator.simplecloset.core.App;
import tech.weldator.simplecloset.models.net.Font;
import tech.weldator.simplecloset.utils.FontManager;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import text.StringUtils;

public final class FontListLoader implements PermissionRequestErrorListener, Consumer, io.realm.c0_2.b_2 {
    public static final FontListLoader PERMISSION_ERROR_LISTENER = new FontListLoader();
    public static final FontListLoader PINYIN_MIGRATION = new FontListLoader();
    public static final FontListLoader FONTS_CONSUMER = new FontListLoader();

    /* Stores the pinyin form of the value in "namePinyin". */
    @Override
    public final void a(io.realm.j_2 realmObject) {
        String name = realmObject.B1();
        // A null value leaves namePinyin untouched for that object.
        if (name != null) {
            realmObject.C1("namePinyin", AppStorage.toPinyin(name));
        }
    }

    /* Restores the cached font list from preferences. */
    @Override
    public final void accept(Object obj) {
        FontManager fontManager = FontManager.INSTANCE;
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
        String str = sharedPreferencesUtils.getFontsJson();
        // The consumed argument is ignored; null or blank JSON leaves the current fonts in place.
        if (!StringUtils.isNullOrBlank(str)) {
            Object parsed = App.Companion.getGson().fromJson(str, List.class);
            Iterable<Object> iterable = (Iterable) parsed;
            ArrayList<Font> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
            for (Object obj2 : iterable) {
                App.Companion companion = App.Companion;
                // Gson parses the untyped List into generic maps, so each element is serialized
                // again and parsed as Font.
                arrayList.add(companion.getGson().fromJson(companion.getGson().toJson(obj2), Font.class));
            }
            FontManager.INSTANCE.setFonts(arrayList);
        }
    }

    /**
     * Permission request errors are dropped without any action.
     */
    @Override
    public final void onError(DexterError dexterError) {
    }
}
