/*
 * Lists every stored occasion as a filter row, marks the rows whose id is in the chosen list, and
 * may add a leading "no occasion" row. getChoices builds the rows and queries outfits to decide
 * whether that extra row appears. select toggles an occasion in the chosen list by id. deselect
 * hands the list to an OutfitFilter. The list given to the constructor is held and changed in
 * place.
 */
package app.filter;

import app.ui.FilterItemModel;
import app.ui.OptionGroup;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.model.OutfitFilter;

import app.model2.Album2;
import app.model2.PinyinName;
import app.model2.Item2;
import app.model2.ColorTag;
import app.model2.Outfit;
import app.model2.Occasion;
import app.model2.Outfit2;
import app.model2.Subcategory;

import collections.CollectionUtils;
import app.helpers.QueryHelpers;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class OccasionFilter implements OptionGroup {
    /**
     * Occasions currently chosen, compared by readId; the list may hold the synthetic entry with
     * id -1 that getChoices builds.
     */
    public ArrayList<Occasion> occasions;

    @Override
    public String getTitle() {
        return GlobalKt.getFormattedString(R.string.outfit_occasion);
    }

    @Override
    public List<Object> getChoices() {
        List<Object> list = new ArrayList<>();
        // The occasion rows follow the order of what this call yields; it is given the Occasion
        // class, the field name position and Sort.ASCENDING.
        Iterator iterator = ai.onnxruntime.a_2.e(DBHelper.instance, Occasion.class, "position", Sort.ASCENDING).iterator();
        while (iterator.hasNext()) {
            Occasion occasion = (Occasion) iterator.next();
            // For each stored occasion, the ids of all chosen occasions are gathered again, and
            // the row is marked selected when its id is among them.
            Iterable selected = this.occasions;
            Collection selectedIds = (Collection) new ArrayList(CollectionUtils.sizeOrDefault(selected, 10));
            Iterator iterator2 = selected.iterator();
            while (iterator2.hasNext()) {
                selectedIds.add(((Occasion) iterator2.next()).readId());
            }
            boolean contains = ((List) selectedIds).contains(occasion.readId());
            // Each row wraps the Occasion itself and shows its name.
            list.add(new FilterItemModel(occasion, occasion.readName(), contains, 8));
        }
        Iterable allSelected = this.occasions;
        Collection allSelectedIds = (Collection) new ArrayList(CollectionUtils.sizeOrDefault(allSelected, 10));
        Iterator iterator3 = allSelected.iterator();
        while (iterator3.hasNext()) {
            allSelectedIds.add(((Occasion) iterator3.next()).readId());
        }
        // Id -1 marks the synthetic no-occasion entry; when it is already chosen, the database
        // check below is skipped and the row is always added.
        boolean noneSelected = ((List) allSelectedIds).contains(-1);
        // The "no occasion" choice is offered when it is selected or some outfit has no occasion
        if (!noneSelected) {
            DBHelper helper = DBHelper.instance;
            // The content type is fixed to Outfit here, so of the switch cases only the Outfit
            // branch runs for this class.
            ContentType type = ContentType.Outfit;
            RealmQuery query;
            switch (type) {
                case Item: {
                    // In each branch the chain of class tests picks the field and the kind of
                    // empty check; for Occasion the fourth test matches, giving field occasions
                    // with the Empty checker.
                    DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
                    String field;
                    if (Occasion.class.equals(PinyinName.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "brand";
                    } else if (Occasion.class.equals(Season.class)) {
                        checker = DBHelper.NoPropertyChecker.EmptyOrNull;
                        field = "seasonsString";
                    } else if (Occasion.class.equals(ColorTag.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "colors";
                    } else if (Occasion.class.equals(Occasion.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "occasions";
                    } else if (Occasion.class.equals(Album2.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "album";
                    } else if (Occasion.class.equals(Subcategory.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "category";
                    } else {
                        field = "";
                    }
                    // Item queries run over Item2 and are limited to rows whose status equals
                    // ItemStatus.Normal.
                    query = helper.getRealm().X(Item2.class);
                    if (Item2.class.equals(Item2.class)) {
                        QueryHelpers.equalTo(ItemStatus.Normal, query, "status");
                    }
                    // Applies the checker chosen above to the query; EmptyOrNull chains five calls
                    // on one field, and Undefined adds nothing.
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
                // This is the branch taken for this class: an Empty check on occasions over
                // Outfit2, with no status condition because Outfit2 is not Item2.
                case Outfit: {
                    DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
                    String field;
                    if (Occasion.class.equals(PinyinName.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "brand";
                    } else if (Occasion.class.equals(Season.class)) {
                        checker = DBHelper.NoPropertyChecker.EmptyOrNull;
                        field = "seasonsString";
                    } else if (Occasion.class.equals(ColorTag.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "colors";
                    } else if (Occasion.class.equals(Occasion.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "occasions";
                    } else if (Occasion.class.equals(Album2.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "album";
                    } else if (Occasion.class.equals(Subcategory.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "category";
                    } else {
                        field = "";
                    }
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
                // Idea content is queried over the Outfit class rather than Outfit2, with the same
                // field choice.
                case Idea: {
                    DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
                    String field;
                    if (Occasion.class.equals(PinyinName.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "brand";
                    } else if (Occasion.class.equals(Season.class)) {
                        checker = DBHelper.NoPropertyChecker.EmptyOrNull;
                        field = "seasonsString";
                    } else if (Occasion.class.equals(ColorTag.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "colors";
                    } else if (Occasion.class.equals(Occasion.class)) {
                        checker = DBHelper.NoPropertyChecker.Empty;
                        field = "occasions";
                    } else if (Occasion.class.equals(Album2.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "album";
                    } else if (Occasion.class.equals(Subcategory.class)) {
                        checker = DBHelper.NoPropertyChecker.Null;
                        field = "category";
                    } else {
                        field = "";
                    }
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
                    // Any other content type yields no query, which leaves out the no-occasion
                    // row.
                    query = null;
                    break;
            }
            // Unless -1 is already chosen, the row is added only when a query exists and the
            // result of n() on it is non-empty; otherwise the list returns with just the stored
            // occasions.
            if (query == null || query.n().isEmpty()) {
                return list;
            }
        }
        // Builds the synthetic occasion with id -1; its name is the no-value resource text filled
        // with the occasion title text.
        Occasion occasion2 = new Occasion(-1, GlobalKt.getFormattedString(R.string.no_property_value_name, GlobalKt.getFormattedString(R.string.outfit_occasion)), 0, 4, null);
        // Inserted at index 0 so it heads the list, and marked selected when -1 is in the chosen
        // list.
        list.add(0, new FilterItemModel(occasion2, occasion2.name, noneSelected, 8));
        return list;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public void select(Object chosen) {
        // Casts the choice to Occasion, so a choice of any other type throws ClassCastException.
        Occasion occ = (Occasion) chosen;
        Iterable selected = this.occasions;
        Collection selectedIds = (Collection) new ArrayList(CollectionUtils.sizeOrDefault(selected, 10));
        Iterator iterator = selected.iterator();
        while (iterator.hasNext()) {
            selectedIds.add(((Occasion) iterator.next()).readId());
        }
        // Toggles by id: an unseen id appends the occasion, and a seen one is removed at its
        // index, which matches the id list built in the same order. For example, chosen ids [3,
        // -1] and a choice with id -1 give index 1, leaving [3].
        int i = ((List) selectedIds).indexOf(occ.readId());
        if (i == -1) {
            this.occasions.add(occ);
        } else {
            this.occasions.remove(i);
        }
    }

    @Override
    public void deselect(Object options) {
        // Writes the chosen list into the given options, which must be an OutfitFilter or the cast
        // throws.
        OutfitFilter outfitFilter = (OutfitFilter) options;
        outfitFilter.setOccasions(this.occasions);
    }

    /**
     * Stores the given list itself, so select changes the caller's list in place.
     */
    public OccasionFilter(ArrayList<Occasion> occasions) {
        this.occasions = occasions;
    }
}
