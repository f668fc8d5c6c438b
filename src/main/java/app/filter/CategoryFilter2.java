/*
 * Turns a map from subcategory to chosen items into filter rows, and keeps that map in step as
 * rows are toggled. getChoices walks subcategories and their items in sorted order, labels each
 * item and appends one action row. select either runs the add-category callback for that row or
 * toggles an item in its subcategory's list. deselect copies the map into an ItemFilter. The map
 * given to the constructor is the one changed, so the caller sees every change.
 */
package app.filter;

import app.ui.FilterActionModel;
import app.ui.FilterItemModel;
import app.ui.OptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.model.ItemFilter;

import app.model2.Item;
import app.model2.Subcategory;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import collections.CollectionUtils;

public final class CategoryFilter2 implements OptionGroup {
    /**
     * Run by select when the action row is chosen; if it is left null, choosing that row does
     * nothing.
     */
    public Function0<Unit> onAddCategory;
    public Map<Subcategory, ArrayList<Item>> selectedCategories;

    @Override
    public String getTitle() {
        return GlobalKt.getFormattedString(R.string.item_category);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public List<Object> getChoices() {
        ArrayList<Object> choices = new ArrayList<>();

        // Subcategories are ordered by CategorySorter, lower sort order first; a subcategory
        // mapped to null or to an empty list adds no rows.
        for (Object key : CollectionsKt.sortedWith(this.selectedCategories.keySet(), new CategorySorter<>())) {
            Subcategory category = (Subcategory) key;
            ArrayList<Item> items = this.selectedCategories.get(category);
            if (items == null || items.isEmpty()) {
                continue;
            }

            Iterable sortedItems = CollectionsKt.sortedWith(items, new CategoryValueSorter<>());
            Iterator iterator = sortedItems.iterator();

            while (iterator.hasNext()) {
                Item item = (Item) iterator.next();
                int id = item.getIdValue();
                String itemString;
                // Labels come from the id: -1 uses the no-category resource text filled with the
                // subcategory title, 0 shows the title alone, and any other id joins title and
                // name, e.g. title Tops and name Shirt give Tops-Shirt.
                if (id != -1) {
                    if (id == 0) {
                        itemString = category.getTitle();
                    } else {
                        itemString = category.getTitle() + "-" + item.getNameValue();
                    }
                } else {
                    itemString = GlobalKt.getFormattedString(R.string.no_category_value_name, category.getTitle());
                }

                // Every item row is built as selected.
                FilterItemModel model = new FilterItemModel(item, itemString, true, 8);
                choices.add(model);
            }
        }

        // The action row always goes last, after all item rows, and is present even when the map
        // is empty.
        choices.add(new FilterActionModel(GlobalKt.getFormattedString(R.string.filter_select_category_with_arrow)));
        return choices;
    }

    @Override
    public void select(Object chosen) {
        if (chosen instanceof FilterActionModel) {
            Function0<Unit> callback = this.onAddCategory;
            if (callback != null) {
                callback.invoke();
            }
        } else if (chosen instanceof Item) {
            Item item = (Item) chosen;
            Subcategory category = item.getCategory();
            if (category != null) {
                // A subcategory with no entry starts from a fresh list, which the put below then
                // stores in the map.
                ArrayList list = this.selectedCategories.get(category);
                if (list == null) {
                    list = new ArrayList();
                }

                Iterable items = (Iterable) list;
                Collection ids = (Collection) (new ArrayList(CollectionUtils.sizeOrDefault(items, 10)));
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    Object id = ((Item) iterator.next()).getIdValue();
                    ids.add(id);
                }

                // Items are matched by id, not by reference: a new id is appended and an id
                // already present is removed by its index, so choosing the same item twice leaves
                // the list as it was.
                int i = ((List) ids).indexOf(item.getIdValue());
                if (i == -1) {
                    list.add(chosen);
                } else {
                    list.remove(i);
                }

                // A list left empty drops its subcategory key, so this path never leaves an empty
                // list in the map.
                if (list.isEmpty()) {
                    this.selectedCategories.remove(category);
                } else {
                    this.selectedCategories.put(category, list);
                }
            }
        }

    }

    @Override
    public void deselect(Object options) {
        ((ItemFilter) options).setCategorySubCategories(this.selectedCategories);
    }


    public CategoryFilter2(Map<Subcategory, ArrayList<Item>> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }
}
