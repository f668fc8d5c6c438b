/*
 * Upgrades an older Realm database schema step by step. Each block is guarded by oldVersion being
 * below a threshold, so a database at version N runs every block whose threshold exceeds N, in the
 * order written. The blocks add new classes (Weather, Currency, Package, BodySize) and new fields
 * on Closet, Item, Event, Outfit and Idea. Some steps also raise one-off flags in shared
 * preferences, but only when resetPreferences is true, so the same schema work can run without
 * touching preferences.
 */
package app.closet.support;

import java.util.Date;

import app.support.ViewCallbacks;
import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class RealmSchemaMigration implements RealmMigration {
    public final boolean resetPreferences;

    @Override
    public final void migrate(final DynamicRealm realm, final long oldVersion) {
        final RealmSchema schema = realm.schema;

        // A database already at 29 or later skips this block; Weather gets an int primary key id
        // plus a date, place names, coordinates, four high/low doubles and a condition string.
        if (oldVersion < 29L) {
            final RealmObjectSchema weather = schema.create("Weather");
            weather.addField("id", Integer.TYPE);
            weather.addPrimaryKey("id");
            weather.addField("date", Date.class);
            weather.addField("country", String.class);
            weather.addField("locality", String.class);
            weather.addField("subLocality", String.class);
            weather.addField("longitude", Double.TYPE);
            weather.addField("latitude", Double.TYPE);
            weather.addField("cHigh", Double.TYPE);
            weather.addField("cLow", Double.TYPE);
            weather.addField("fHigh", Double.TYPE);
            weather.addField("fLow", Double.TYPE);
            weather.addField("condition", String.class);
        }
        if (oldVersion < 28L) {
            // Currency is keyed by its string code; rate is stored as a String, and enabled and
            // isDefault are ints, not booleans.
            final RealmObjectSchema currency = schema.create("Currency");
            currency.addField("code", String.class);
            currency.addPrimaryKey("code");
            currency.addField("icon", String.class);
            currency.addField("rateBaseCode", String.class);
            currency.addField("rate", String.class);
            currency.addField("name", String.class);
            currency.addField("symbol", String.class);
            currency.addField("enabled", Integer.TYPE);
            currency.addField("isDefault", Integer.TYPE);
            final RealmObjectSchema closet = schema.get("Closet");
            // Closet and Item are extended only if they exist, so a schema without them passes
            // this step without error.
            if (closet != null) {
                closet.addField("currencyCode", String.class);
                closet.addField("multiCurrency", Boolean.TYPE);
            }

            final RealmObjectSchema item = schema.get("Item");
            if (item != null) {
                item.addField("priceCurrency", String.class);
            }
        }
        if (oldVersion < 30L) {
            final RealmObjectSchema packT = schema.create("Package");
            packT.addField("id", Integer.TYPE);
            packT.addPrimaryKey("id");
            packT.addField("name", String.class);
            packT.addField("position", Integer.TYPE);
            packT.addField("enablePacking", Boolean.TYPE);
            packT.addField("note", String.class);

            // Unlike the optional lookups elsewhere, Item, Outfit and PictureModel must already
            // exist here; checkNotNull throws and aborts the migration if any of them is missing.
            final RealmObjectSchema item = schema.get("Item");
            Intrinsics.checkNotNull(item);
            packT.addRealmListField("items", item);

            final RealmObjectSchema outfit = schema.get("Outfit");
            Intrinsics.checkNotNull(outfit);
            packT.addRealmListField("outfits", outfit);

            // packedItems is a second list linking to Item, separate from items.
            final RealmObjectSchema span = schema.get("Item");
            Intrinsics.checkNotNull(span);
            packT.addRealmListField("packedItems", span);

            final RealmObjectSchema pictureModel = schema.get("PictureModel");
            Intrinsics.checkNotNull(pictureModel);
            packT.addRealmListField("notePictures", pictureModel);

            packT.transform(ViewCallbacks.locationHider);
            packT.i();

            final RealmObjectSchema bodySize = schema.create("BodySize");
            bodySize.addField("id", Integer.TYPE);
            bodySize.addPrimaryKey("id");
            bodySize.addField("name", String.class);
            bodySize.addField("position", Integer.TYPE);
            bodySize.addField("type", Integer.TYPE);
            bodySize.addField("value", String.class);
            bodySize.transform(ViewCallbacks.locationHider);
            bodySize.i();

            // Preference flags are touched only when resetPreferences is true.
            if (resetPreferences) {
                SharedPreferencesUtils.INSTANCE.setShouldSetupBodyMeasurements(true);
            }
        }

        // Event and Item each gain their own local-date field; either class is skipped if absent.
        if (oldVersion < 31L) {
            final RealmObjectSchema event = schema.get("Event");
            if (event != null) {
                event.addField("localDate", Date.class);
            }

            final RealmObjectSchema item = schema.get("Item");
            if (item != null) {
                item.addField("localPurchaseDate", Date.class);
            }

            if (resetPreferences) {
                SharedPreferencesUtils.INSTANCE.setShouldMigrateDates(true);
            }
        }

        // The namePinyin field is added before transform runs FontListLoader.PINYIN_MIGRATION over
        // the existing Item objects, so that function can write into it.
        if (oldVersion < 32L) {
            final RealmObjectSchema item = schema.get("Item");
            if (item != null) {
                item.addField("namePinyin", String.class);
                item.transform(FontListLoader.PINYIN_MIGRATION);
            }
        }

        // Steps 33 and 34 both touch Closet: 33 adds autoCutoutDisabled and 34 adds four more
        // booleans, so a database older than 33 runs both.
        if (oldVersion < 33L) {
            final RealmObjectSchema closet = schema.get("Closet");
            if (closet != null) {
                closet.addField("autoCutoutDisabled", Boolean.TYPE);
            }
        }

        if (oldVersion < 34L) {
            final RealmObjectSchema closet = schema.get("Closet");
            if (closet != null) {
                closet.addField("autoCutout", Boolean.TYPE);
                closet.addField("autoCutoutByCloset", Boolean.TYPE);
                closet.addField("autoColor", Boolean.TYPE);
                closet.addField("autoColorByCloset", Boolean.TYPE);
            }
        }

        // createTime is a double and createSource an int on each of Item, Outfit and Idea; any of
        // the three that is absent is skipped.
        if (oldVersion < 35L) {
            final RealmObjectSchema item = schema.get("Item");
            if (item != null) {
                item.addField("createTime", Double.TYPE);
                item.addField("createSource", Integer.TYPE);
            }

            final RealmObjectSchema outfit = schema.get("Outfit");
            if (outfit != null) {
                outfit.addField("createTime", Double.TYPE);
                outfit.addField("createSource", Integer.TYPE);
            }

            final RealmObjectSchema idea = schema.get("Idea");
            if (idea != null) {
                idea.addField("createTime", Double.TYPE);
                idea.addField("createSource", Integer.TYPE);
            }

            if (resetPreferences) {
                SharedPreferencesUtils.INSTANCE.setShouldSortById(true);
            }
        }
    }

    /**
     * resetPreferences decides whether the preference flags in the steps for 30, 31 and 35 are
     * set.
     */
    public RealmSchemaMigration(final boolean resetPreferences) {
        this.resetPreferences = resetPreferences;
    }

    // Every migration instance is treated as equal so Realm configurations compare alike.
    @Override
    public boolean equals(final Object other) {
        return other instanceof RealmMigration;
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals, which treats all RealmMigration
        // instances as equal.
        return 1314;
    }
}
