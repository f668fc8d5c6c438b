package app.model2;

import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.t0_2;

import java.util.ArrayList;
import java.util.List;

import collections.CollectionUtils;
import app.util.StorageHelpers;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

/**
 * Every constructor and setter writes through the realmSet$ methods, so a subclass that overrides
 * them sees every write.
 */
public class Subcategory extends io.realm.a0_2 implements Positioned, OccasionBinder, Named, Identified, t0_2 {

    public int id;

    public String name;

    public int position;

    public String note;

    /**
     * The subcategories of this category, by position: Realm's backlink, read by a query.
     */
    public io.realm.d0_2<Item> getSubcategoryItems() {
        return w1().X(Item.class).h("category.id", a()).n().k("position", Sort.ASCENDING);
    }

    public Item2 category;

    /** The closet items filed under this category, any status. */
    public io.realm.d0_2<Item2> getItemList() {
        return w1().X(Item2.class).h("category.id", a()).n();
    }

    /**
     * Defaults are id 0, an empty name and position 0. Note and category stay null.
     */
    public Subcategory() {
        this(0, "", 0);
    }

    public Subcategory(int id, String name, int position) {
        realmSet$id(id);
        realmSet$name(name);
        realmSet$position(position);
    }

    // The form with defaults: each set bit of mask (1 id, 2 name, 4 position) takes the default.
    public Subcategory(int id, String name, int position, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? 0 : position);
    }

    @Override
    public final int getId() {
        return a();
    }

    @Override
    public final void setId(int value) {
        realmSet$id(value);
    }

    @Override
    public final String getName() {
        return b();
    }

    @Override
    public final void setName(String value) {
        realmSet$name(value);
    }

    @Override
    public final int getPosition() {
        return c();
    }

    @Override
    public final void setPosition(int value) {
        realmSet$position(value);
    }

    @Override
    public final String getNote() {
        return i();
    }

    @Override
    public final void setNote(String value) {
        realmSet$note(value);
    }

    /** The image of the category's cover item, or null without one. */
    public String getImage() { Item2 c = k(); return c == null ? null : c.getImageName(); }

    @Override
    public final Named2 getItemRef() {
        return k();
    }

    /**
     * Only an Item2 is stored. Any other Named2, or null, clears the category.
     */
    @Override
    public final void setItem(Named2 item) {
        realmSet$category(item instanceof Item2 ? (Item2) item : null);
    }

    /**
     * Get query builder for items of this category that have status Normal and no subcategory
     *
     * @param withSeasonalFilter true if the items should be filtered by seasons configured in settings
     */
    public final RealmQuery<Item2> buildItemQuery(boolean withSeasonalFilter) {
        io.realm.s_2 realm = w1();
        RealmQuery query = realm.X(Item2.class);

        // Concatenates to the link path "category.id", which is matched against this subcategory's
        // id from a().
        String propertyNameCategory = "category" + '.' + "id";

        query.h(propertyNameCategory, a());
        query.h("status", ItemStatus.Normal.getValue());
        query.A("subCategory");

        // An empty seasons setting adds no season condition, so the result is the same as with the
        // filter off.
        if (withSeasonalFilter) {
            List<Integer> seasons = SharedPreferencesUtils.INSTANCE.getSettingSeasons2();
            if (!seasons.isEmpty()) {
                query.b();
                // i counts the entries handled so far, so I() goes between entries and never
                // before the first. For [1, 3] the calls are b(), c("1"), I(), c("3"), g().
                int i = 0;
                // Each entry is unboxed for the == comparisons below, so a null entry throws
                // NullPointerException.
                for (Integer seasonVal : seasons) {
                    if (i > 0) {
                        query.I();
                    }

                    // -1 selects items without any season set
                    if (seasonVal == -1) {
                        query.A("seasonsString");
                        query.I();
                        query.x("seasonsString");
                    } else if (seasonVal == Season.All.getValue()) {
                        // Season.All is not passed as its own value. The query gets the string
                        // that toSeasonsString builds from the four named seasons.
                        ArrayList<Season> defaultSeason = CollectionUtils.arrayListOf(new Season[]{Season.Spring,
                                Season.Summer, Season.Autumn, Season.Winter});
                        String seasonStr = Season.Companion.toSeasonsString(defaultSeason);
                        query.i("seasonsString", seasonStr);
                    } else {
                        // Any other value is passed as its decimal text. For example, 2 becomes
                        // "2".
                        query.c(String.valueOf(seasonVal));
                    }
                    i++;
                }
                // Pairs with the b() before the loop. Both run only when the list is non-empty.
                query.g();
            }
        }

        return query;
    }

    /**
     * Get the items of {@link #buildItemQuery(boolean)}, sorted by position in descending order.
     *
     * @param withSeasonalFilter true if the items should be filtered by seasons configured in settings
     */
    public final io.realm.d0_2<Item2> queryItemsSorted(boolean withSeasonalFilter) {
        return buildItemQuery(withSeasonalFilter).n().k("position", Sort.DESCENDING);
    }

    /**
     * Get items that belong to this category, filtered to status Normal and sorted by position in descending order
     *
     * @param withSeasonalFilter true if the items should be filtered by seasons configured in settings
     */
    public final io.realm.d0_2<Item2> queryItemsByCategory(boolean withSeasonalFilter) {
        // Same filter as buildItemQuery, except that status goes through
        // StorageHelpers.filterByStatus and no subCategory condition is added.
        io.realm.s_2 realm = w1();
        RealmQuery query = realm.X(Item2.class);

        String propertyNameCategory = "category" + '.' + "id";

        query.h(propertyNameCategory, a());
        StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, query, "status");

        // This season block repeats the one in buildItemQuery, so a change to one needs the same
        // change in the other.
        if (withSeasonalFilter) {
            List<Integer> seasons = SharedPreferencesUtils.INSTANCE.getSettingSeasons2();
            if (!seasons.isEmpty()) {
                query.b();
                int i = 0;
                for (Integer seasonVal : seasons) {
                    if (i > 0) {
                        query.I();
                    }

                    // -1 selects items without any season set
                    if (seasonVal == -1) {
                        query.A("seasonsString");
                        query.I();
                        query.x("seasonsString");
                    } else if (seasonVal == Season.All.getValue()) {
                        ArrayList<Season> defaultSeason = CollectionUtils.arrayListOf(new Season[]{Season.Spring,
                                Season.Summer, Season.Autumn, Season.Winter});
                        String seasonStr = Season.Companion.toSeasonsString(defaultSeason);
                        query.i("seasonsString", seasonStr);
                    } else {
                        query.c(String.valueOf(seasonVal));
                    }
                    i++;
                }
                query.g();
            }
        }

        return query.n().k("position", Sort.DESCENDING);
    }


    @Override
    public int a() {
        return id;
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public int c() {
        return position;
    }

    @Override
    public String i() {
        return note;
    }

    public io.realm.d0_2 realmGet$realmLinks() {
        return null;
    }

    public io.realm.d0_2 realmGet$subcategoryLinks() {
        return null;
    }

    @Override
    public Item2 k() {
        return category;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$position(int value) {
        this.position = value;
    }

    public void realmSet$note(String value) {
        this.note = value;
    }

    public void realmSet$category(Item2 value) {
        this.category = value;
    }
}
