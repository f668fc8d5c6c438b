/*
 * Record used with Realm that links to a parent Subcategory (category) and an Item2 (subCategory),
 * with an id, a name, a position and a note. It also queries the Item2 entries filed under it. The
 * interface accessors forward to numbered or *Value accessors (setId3, setPosition3, getNote3 and
 * so on) that read and write the fields. queryItems carries the main logic: it combines the
 * category and subcategory keys with a status filter and, optionally, the season settings from
 * SharedPreferencesUtils.
 */
package app.model2;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.b2_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.StorageHelpers;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public class Item extends io.realm.a0_2 implements Positioned, OccasionBinder, Named, Identified, b2_2 {
    public int id;
    public String name;
    public int position;
    public Subcategory category;
    public String note;
    public Item2 subCategory;

    /** The stored field a query name means: a subcategory's parent category is kept in category. */
    public static final java.util.Map<String, String> QUERY_NAMES = java.util.Collections.singletonMap("parent", "category");

    /**
     * Uses DBHelper's current Realm rather than getRealm(). It keys the Item2 query on the parent
     * category's id (null when category is unset) and on this record's id under "subCategory.id".
     * It then hands the query to StorageHelpers.filterByStatus with ItemStatus.Normal and the
     * "status" field. With applyFilters false, or with an empty season list, no season clause is
     * added.
     */
    public final RealmResults<Item2> queryItems(boolean applyFilters) {
        Realm realm = DBHelper.INSTANCE.getCurrentRealm();
        RealmQuery query = realm.X(Item2.class);
        Subcategory parentCategory = getCategory();
        query.h("category.id", parentCategory == null ? null : Integer.valueOf(parentCategory.getIdValue()));
        query.h("subCategory.id", getIdValue());
        StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, query, "status");
        if (applyFilters) {
            List<Integer> settingSeasons = SharedPreferencesUtils.INSTANCE.getSettingSeasons2();
            // The season clauses sit between b() and g(), and every entry after the first is
            // preceded by I(). Trace for settings [2, -1]: b(), c("2"), I(), A("seasonsString"),
            // I(), x("seasonsString"), g().
            if (!settingSeasons.isEmpty()) {
                query.b();
                Iterator<Integer> it = settingSeasons.iterator();
                // Counts the entries handled so far, so only the first entry skips the leading
                // I().
                int iteratorIndex = 0;
                while (it.hasNext()) {
                    int nextIndex = iteratorIndex + 1;
                    int seasonValue = it.next().intValue();
                    if (iteratorIndex > 0) {
                        query.I();
                    }
                    if (seasonValue == -1) {
                        query.A("seasonsString");
                        query.I();
                        query.x("seasonsString");
                    } else if (seasonValue == Season.All.getValue()) {
                        ArrayList seasons = n5.e_2.j(new Season[]{Season.Spring, Season.Summer, Season.Autumn, Season.Winter});
                        query.i("seasonsString", Season.Companion.toSeasonsString(seasons));
                    } else {
                        query.c(String.valueOf(seasonValue));
                    }
                    iteratorIndex = nextIndex;
                }
                query.g();
            }
        }
        return query.n().k("position", Sort.DESCENDING);
    }

    @Override
    public final void setNote(String note2) {
        setNote3(note2);
    }

    public RealmResults getBacklinks() {
        return null;
    }

    @Override
    public Named2 getItemRef() {
        return getSubCategory();
    }

    @Override
    public String getNote3() {
        return this.note;
    }

    public void setNote3(String str) {
        this.note = str;
    }

    @Override
    public Item2 getSubCategory() {
        return this.subCategory;
    }

    public void setSubCategory(Item2 item2) {
        this.subCategory = item2;
    }

    @Override
    public int getIdValue() {
        return this.id;
    }

    public void setId3(int i) {
        this.id = i;
    }

    @Override
    public String getNameValue() {
        return this.name;
    }

    public void setNameValue(String str) {
        this.name = str;
    }

    @Override
    public Subcategory getCategory() {
        return this.category;
    }

    public void setCategory(Subcategory subcategory) {
        this.category = subcategory;
    }

    @Override
    public int getPositionValue() {
        return this.position;
    }

    public void setPosition3(int i) {
        this.position = i;
    }

    /**
     * Mask 15 has bits 2 and 8 set, so name becomes "" and the Subcategory becomes null. Id and
     * position are always 0 through this path.
     */
    public Item() {
        this(null, null, 15);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    /**
     * The Subcategory argument is stored in category, not in subCategory; subCategory is set
     * through setSubCategory or setItem.
     */
    public Item(int id2, String name, int position, Subcategory subcategory) {
        super();
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
        setId3(id2);
        setNameValue(name);
        setPosition3(position);
        setCategory(subcategory);
    }

    public Item(String str, Subcategory subcategory, int i) {
        this(0, (i & 2) != 0 ? "" : str, 0, (i & 8) != 0 ? null : subcategory);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    /**
     * Only an Item2 is kept; any other Named2, or null, clears subCategory to null.
     */
    @Override
    public final void setItem(Named2 value) {
        setSubCategory(value instanceof Item2 ? (Item2) value : null);
    }

    @Override
    public final int getId() {
        return getIdValue();
    }

    @Override
    public final void setId(int value) {
        setId3(value);
    }

    @Override
    public final String getName() {
        return getNameValue();
    }

    @Override
    public final void setName(String value) {
        setNameValue(value);
    }

    @Override
    public final int getPosition() {
        return getPositionValue();
    }

    @Override
    public final void setPosition(int value) {
        setPosition3(value);
    }

    @Override
    public final String getNote() {
        return getNote3();
    }
}
