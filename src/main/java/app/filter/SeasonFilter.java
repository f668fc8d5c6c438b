/*
 * Offers season values as filter rows for items, outfits or ideas, marks the rows in the chosen
 * list, and may add a leading "no season" row with value -1. getChoices builds the rows and, for
 * the given content type, queries the database to decide on that row. select toggles an integer
 * season value. deselect writes the list into an ItemFilter or an OutfitFilter. The chosen list is
 * held by reference and changed in place.
 */
package app.filter;

import app.ui.FilterItemModel;
import app.ui.OptionGroup;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import app.model.ItemFilter;
import app.model.OutfitFilter;

import app.model2.Album2;
import app.model2.PinyinName;
import app.model2.Item2;
import app.model2.ColorTag;
import app.model2.Outfit;
import app.model2.Occasion;
import app.model2.Outfit2;
import app.model2.Subcategory;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.helpers.QueryHelpers;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class SeasonFilter implements OptionGroup {
    /**
     * Picks which stored class the no-season query runs over, for Item, Outfit or Idea; any other
     * value gives no query.
     */
    public final ContentType contentType;
    /**
     * When true, the All season is left out of the rows, leaving four seasons.
     */
    public final boolean excludeAll;
    /**
     * Chosen season values as integers from Season.getValue, plus -1 for the no-season row.
     */
    public ArrayList<Integer> selectedSeasons;

    @Override
    public String getTitle() {
        return GlobalKt.getFormattedString(R.string.item_season);
    }

    @Override
    public List<Object> getChoices() {
        List<Object> choices = new ArrayList<>();
        // With excludeAll false, All comes first, then Spring, Summer, Autumn and Winter; the rows
        // keep this order.
        Iterable elements = this.excludeAll ? CollectionsKt.listOf(new Season[] {Season.Spring, Season.Summer, Season.Autumn, Season.Winter}) : CollectionsKt.listOf(new Season[] {Season.All, Season.Spring, Season.Summer, Season.Autumn, Season.Winter});

        boolean selected;
        for (Object element : elements) {
            Season season = (Season) element;
            int value = season.getValue();
            selected = this.selectedSeasons.contains(value);
            // Each row's value is the boxed season integer, and the row is marked selected when
            // that integer is in the chosen list.
            choices.add(new FilterItemModel(Integer.valueOf(value), season.text(), selected, 8));
        }

        // -1 stands for the no-season row; when it is chosen, the database check is skipped and
        // the row is always shown.
        boolean noneSelected = this.selectedSeasons.contains(-1);
        // The "no season" choice is offered when it is selected or some object has no season
        if (!noneSelected) {
            DBHelper helper = DBHelper.instance;
            // The switch on contentType selects the class to query; all three branches pick field
            // seasonsString with the EmptyOrNull checker, because for Season the second class test
            // matches.
            ContentType type = this.contentType;
            RealmQuery query;
            switch (type) {
                case Item: {
                    DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
                    String field;
                    if (Season.class.equals(PinyinName.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "brand";
                    } else if (Season.class.equals(Season.class)) {
                        checker = DBHelper.NoPropertyChecker.EmptyOrNull;
                        field = "seasonsString";
                    } else if (Season.class.equals(ColorTag.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "colors";
                    } else if (Season.class.equals(Occasion.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "occasions";
                    } else if (Season.class.equals(Album2.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "album";
                    } else if (Season.class.equals(Subcategory.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "category";
                    } else {
                        field = "";
                    }
                    // Only this Item branch adds the condition that status equals
                    // ItemStatus.Normal, because only here is the queried class Item2.
                    query = helper.getRealm().X(Item2.class);
                    if (Item2.class.equals(Item2.class)) {
                        QueryHelpers.equalTo(ItemStatus.Normal, query, "status");
                    }
                    switch (checker) {
                        case Empty:
                            query.x(field);
                            break;
                        case Null:
                            query.A(field);
                            break;
                        // EmptyOrNull chains five calls on the query, including the single calls
                        // that Null and Empty use on their own for the same field.
                        case EmptyOrNull:
                            query.b();
                            query.A(field);
                            query.I();
                            query.x(field);
                            query.g();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case Outfit: {
                    DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
                    String field;
                    if (Season.class.equals(PinyinName.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "brand";
                    } else if (Season.class.equals(Season.class)) {
                        checker = DBHelper.NoPropertyChecker.EmptyOrNull;
                        field = "seasonsString";
                    } else if (Season.class.equals(ColorTag.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "colors";
                    } else if (Season.class.equals(Occasion.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "occasions";
                    } else if (Season.class.equals(Album2.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "album";
                    } else if (Season.class.equals(Subcategory.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "category";
                    } else {
                        field = "";
                    }
                    // Outfit content is queried over Outfit2 with no status condition.
                    query = helper.getRealm().X(Outfit2.class);
                    if (Outfit2.class.equals(Item2.class)) {
                        QueryHelpers.equalTo(ItemStatus.Normal, query, "status");
                    }
                    switch (checker) {
                        case Empty:
                            query.x(field);
                            break;
                        case Null:
                            query.A(field);
                            break;
                        case EmptyOrNull:
                            query.b();
                            query.A(field);
                            query.I();
                            query.x(field);
                            query.g();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case Idea: {
                    DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
                    String field;
                    if (Season.class.equals(PinyinName.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "brand";
                    } else if (Season.class.equals(Season.class)) {
                        checker = DBHelper.NoPropertyChecker.EmptyOrNull;
                        field = "seasonsString";
                    } else if (Season.class.equals(ColorTag.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "colors";
                    } else if (Season.class.equals(Occasion.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "occasions";
                    } else if (Season.class.equals(Album2.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "album";
                    } else if (Season.class.equals(Subcategory.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "category";
                    } else {
                        field = "";
                    }
                    // Idea content is queried over the Outfit class.
                    query = helper.getRealm().X(Outfit.class);
                    if (Outfit.class.equals(Item2.class)) {
                        QueryHelpers.equalTo(ItemStatus.Normal, query, "status");
                    }
                    switch (checker) {
                        case Empty:
                            query.x(field);
                            break;
                        case Null:
                            query.A(field);
                            break;
                        case EmptyOrNull:
                            query.b();
                            query.A(field);
                            query.I();
                            query.x(field);
                            query.g();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    // Unknown content types build no query, so the no-season row is left out.
                    query = null;
                    break;
            }
            // Without -1 chosen, the row appears only when a query was built and the result of n()
            // on it is non-empty.
            if (query == null || query.n().isEmpty()) {
                return choices;
            }
        }

        // The label is the no-value resource text filled with the season title text.
        String text = GlobalKt.getFormattedString(R.string.no_property_value_name, GlobalKt.getFormattedString(R.string.item_season));
        // Placed at index 0 with value -1, ahead of all season rows.
        choices.add(0, new FilterItemModel(-1, text, noneSelected, 8));

        return choices;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public void select(Object chosen) {
        // Unboxes the choice, so a null or non-Integer choice throws.
        int th = (Integer) chosen;
        // indexOf compares boxed values, while remove takes the int index rather than the value:
        // with [1, -1], choosing -1 finds index 1 and leaves [1], and choosing 3 appends it.
        int i = this.selectedSeasons.indexOf(th);
        if (i == -1) {
            this.selectedSeasons.add(th);
        } else {
            this.selectedSeasons.remove(i);
        }

    }

    @Override
    public void deselect(Object options) {
        // Options of any other type are ignored and nothing is written.
        if (options instanceof ItemFilter) {
            ((ItemFilter) options).setSeasons(this.selectedSeasons);
        } else if (options instanceof OutfitFilter) {
            ((OutfitFilter) options).setSeasons(this.selectedSeasons);
        }

    }

    /**
     * Stores the list, content type and excludeAll flag as given.
     */
    public SeasonFilter(ArrayList<Integer> selectedSeasons, ContentType contentType, boolean excludeAll, int mask, DefaultConstructorMarker marker) {
        this.selectedSeasons = selectedSeasons;
        this.contentType = contentType;
        this.excludeAll = excludeAll;
    }

    /**
     * Defaults excludeAll to true, so a filter built this way leaves out All.
     */
    public SeasonFilter(ArrayList<Integer> selectedSeasons, ContentType contentType) {
        this.selectedSeasons = selectedSeasons;
        this.contentType = contentType;
        this.excludeAll = true;
    }

}
