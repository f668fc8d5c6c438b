/*
 * Presents the subcategories of one category as a filter group and keeps the chosen ones in the
 * list passed to the constructor, which select changes in place. getChoices builds display rows
 * from the category's subcategory items plus a synthetic "all" entry (id 0) and a "no value" entry
 * (id -1). deselect then writes the list back into an ItemFilter keyed by the category.
 */
package app.filter;

import app.model.ItemFilter;
import app.model2.Item;
import app.model2.Subcategory;
import app.ui.FilterItemModel;
import app.ui.OptionGroup;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tech.weldator.simplecloset.utils.DBHelper;

public final class CategoryFilter implements OptionGroup {

	/**
	 * Synthetic "all" entry built once per instance from the category; select puts this same
	 * object into the list when "all" is chosen.
	 */
	public final Item allItem;
	public final Subcategory category;
	public ArrayList<Item> subCategories;

	public CategoryFilter(final Subcategory category, ArrayList<Item> subCategories) {
		super();

		this.category = category;
		this.subCategories = subCategories;
		this.allItem = DBHelper.INSTANCE.createAllSubcategory(category);
	}

	// region interface implementation
	@Override
	public final List<Object> getChoices() {
		// Rows end up ordered "all", then "no value" if shown, then the real subcategories,
		// because both synthetic rows are inserted at index 0 and "all" is inserted last.
		final List<Object> tmp = new ArrayList<>();

		List<Item> subCatList = new ArrayList<>();
		// -1 is the id of the "no value" category
		if (this.category.getCategoryId() != -1) {
			// A null result is skipped, leaving only the synthetic rows.
			RealmResults<Item> cItems = this.category.getSubcategoryItems();
			if (cItems != null) {
				subCatList.addAll(cItems);
			}
		}
		for (final Item item : subCatList) {
			// Matching is by id value, so an Item object with the same id as a stored one counts
			// as selected.
			final boolean isSelected = this.subCategories.stream()
					.map(i -> i.getIdValue())
					.collect(Collectors.toList())
					.contains(item.getIdValue());

			tmp.add(new FilterItemModel(item, item.getNameValue(), isSelected));
		}

		// -1 is the id of the "no value" entry
		boolean isNoValueSelected = this.subCategories.stream()
				.map(i -> i.getIdValue())
				.collect(Collectors.toList())
				.contains(-1);
		// The "no value" row appears when it is already selected, or for a real category whose
		// sorted item query is not empty; for a -1 category with nothing selected, only "all" is
		// shown.
		if (isNoValueSelected || (this.category.getCategoryId() != -1 &&
				!this.category.queryItemsSorted(false).isEmpty())) {
			final Item noProvided = DBHelper.INSTANCE.createNoValueSubcategory(this.category);
			tmp.add(0, new FilterItemModel(noProvided, noProvided.name, isNoValueSelected));
		}

		// 0 is the id of the "all" entry
		boolean isAllSelected = this.subCategories.stream()
				.map(i -> i.getIdValue())
				.collect(Collectors.toList())
				.contains(0);
		tmp.add(0, new FilterItemModel(allItem, allItem.name, isAllSelected));

		return tmp;
	}

	@Override
	public final void select(final Object target) {
		Item item = (Item) target;
		List<Integer> ids = this.subCategories.stream()
				.map(Item::getIdValue).collect(Collectors.toList());
		// Position of the target's id in the current selection, or -1 when it is not selected.
		int index = ids.indexOf(item.getIdValue());
		// Selecting "all" (id 0) replaces every other selection
		if (index == -1 && item.getIdValue() == 0) {
			this.subCategories.clear();
			this.subCategories.add(this.allItem);
		} else {
			if (index == -1) {
				this.subCategories.add(item);
			} else {
				this.subCategories.remove(index);
			}
			// Example: selection [all(0)], target id 5 gives index -1, so 5 is added to make [all,
			// 5]; ids was [0], so indexOfALl is 0, the size 2 is over 1, and "all" is removed,
			// leaving [5].
			int indexOfALl = ids.indexOf(0);
			if (indexOfALl != -1 && this.subCategories.size() > 1) {
				this.subCategories.remove(indexOfALl);
			}
		}
	}

	@Override
	public final void deselect(final Object options) {
		ItemFilter filter = (ItemFilter) options;

		// An empty selection removes the category's key from the filter map instead of storing an
		// empty list.
		if (this.subCategories.isEmpty()) {
			filter.getCategorySubCategories().remove(filter.findCategory(this.category));
		} else {
			filter.getCategorySubCategories().put(filter.findCategory(this.category), this.subCategories);
		}
	}

	@Override
	public final boolean isSelected() {
		// Always reports the group as selected, whatever the list holds.
		return true;
	}

	@Override
	public final String getTitle() {
		return this.category.getTitle();
	}
	// endregion
}
