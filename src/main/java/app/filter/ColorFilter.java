/*
 * Offers the stored color tags as filter choices and tracks the chosen colors in the list given to
 * the constructor, matching them by hex string. getChoices marks each tag as selected or not and
 * may prepend a placeholder "no value" tag with hex "-1". select toggles colors in the list, and
 * deselect hands the list to the ItemFilter.
 */
package app.filter;

import app.helpers.QueryHelpers;
import app.model.ItemFilter;
import app.model2.Album2;
import app.model2.PinyinName;
import app.model2.ColorTag;
import app.model2.Outfit2;
import app.model2.Item2;
import app.model2.Occasion;
import app.model2.Outfit;
import app.model2.Subcategory;
import app.ui.FilterItemModel;
import app.ui.OptionGroup;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class ColorFilter implements OptionGroup {

	/**
	 * Compared by hex; "-1" marks the placeholder "no value" tag.
	 */
	public ArrayList<ColorTag> selectedColors;

	public ColorFilter(final ArrayList<ColorTag> selectedColors) {
		super();

		this.selectedColors = selectedColors;
	}

	// region interface implementation
	@Override
	public final List<Object> getChoices() {
		final List<Object> tmp = new ArrayList<>();
		final RealmResults<ColorTag> options = ai.onnxruntime.a_2.e(DBHelper.INSTANCE, ColorTag.class, "position", Sort.ASCENDING);
		// "-1" is the hex of the "no value" entry
		final boolean isNoValueSelected = this.selectedColors.stream().map(c -> c.hex).collect(Collectors.toList())
				.contains("-1");
		for (final ColorTag item : options) {
			// Selection is decided by hex equality, so a different ColorTag object with the same
			// hex counts as selected.
			final boolean isSelected = this.selectedColors.stream().map(c -> c.hex).collect(Collectors.toList())
					.contains(item.hex);
			tmp.add(new FilterItemModel(item, item.getDisplayName(), isSelected, item.hex));
		}

		if (!isNoValueSelected) {
			// Offer the "no value" entry only when some item has no colors
			final ContentType type = ContentType.Item;
			// With propertyClass set to ColorTag, this chain resolves to the Empty checker on the
			// "colors" field; the initial "album" value is the one the Album2 branch keeps.
			final Class<?> propertyClass = ColorTag.class;
			DBHelper.NoPropertyChecker checker = DBHelper.NoPropertyChecker.Undefined;
			String property = "album";
			if (propertyClass == PinyinName.class) {
				checker = DBHelper.NoPropertyChecker.Null;
				property = "brand";
			} else if (propertyClass == Season.class) {
				checker = DBHelper.NoPropertyChecker.EmptyOrNull;
				property = "seasonsString";
			} else if (propertyClass == ColorTag.class) {
				checker = DBHelper.NoPropertyChecker.Empty;
				property = "colors";
			} else if (propertyClass == Occasion.class) {
				checker = DBHelper.NoPropertyChecker.Empty;
				property = "occasions";
			} else if (propertyClass == Album2.class) {
				checker = DBHelper.NoPropertyChecker.Null;
			} else if (propertyClass == Subcategory.class) {
				checker = DBHelper.NoPropertyChecker.Null;
				property = "category";
			} else {
				property = "";
			}

			// With type set to Item, the query targets Item2 restricted to Normal status; Outfit
			// and Idea target other models, and any other type leaves query null, which skips both
			// the checker and the "no value" row.
			final RealmQuery query;
			switch (type) {
				case Item:
					query = DBHelper.INSTANCE.getCurrentRealm().X(Item2.class);
					QueryHelpers.equalTo(ItemStatus.Normal, query, "status");
					break;
				case Outfit:
					query = DBHelper.INSTANCE.getCurrentRealm().X(Outfit2.class);
					break;
				case Idea:
					query = DBHelper.INSTANCE.getCurrentRealm().X(Outfit.class);
					break;
				default:
					query = null;
					break;
			}

			if (query != null) {
				// Each checker applies its own condition to property; Undefined adds none.
				switch (checker) {
					case Empty:
						query.x(property);
						break;
					case Null:
						query.A(property);
						break;
					case EmptyOrNull:
						query.b();
						query.A(property);
						query.I();
						query.x(property);
						query.g();
						break;
					default:
						break;
				}
			}

			// The "no value" row is added only when a query was built and its result is not empty.
			if (query != null && !query.n().isEmpty()) {
				// The label joins the no-value text with the color title, and hex "-1" is what the
				// selection check and select compare against.
				final ColorTag noProvided = new ColorTag((GlobalKt.getFormattedString(R.string.no_property_value_name,
						GlobalKt.getFormattedString(R.string.item_color))), "-1", 0);
				tmp.add(0, new FilterItemModel(noProvided, noProvided.getDisplayName(), isNoValueSelected));
			}
		} else {
			// An already selected "no value" entry is always shown, without querying, so it can
			// still be unselected.
			final ColorTag noProvided = new ColorTag((GlobalKt.getFormattedString(R.string.no_property_value_name,
					GlobalKt.getFormattedString(R.string.item_color))), "-1", 0);
			tmp.add(0, new FilterItemModel(noProvided, noProvided.getDisplayName(), isNoValueSelected));
		}
		return tmp;
	}

	@Override
	public final void select(final Object target) {
		final ColorTag currentItem = (ColorTag) target;
		final List<String> ids = this.selectedColors.stream().map(c -> c.hex).collect(Collectors.toList());
		// Toggles by hex: an absent hex adds the target, while a present one removes the stored
		// entry at that position, which may be a different object from target.
		int index = ids.indexOf(currentItem.hex);
		if (index == -1) {
			this.selectedColors.add(currentItem);
		} else {
			this.selectedColors.remove(index);
		}
	}

	@Override
	public final void deselect(final Object options) {
		ItemFilter filter = (ItemFilter) options;
		// An empty list is passed as is; unlike CategoryFilter, no entry is removed for an empty
		// selection.
		filter.setColors(this.selectedColors);

	}

	@Override
	public final boolean isSelected() {
		// Always reports the group as selected.
		return true;
	}

	@Override
	public final String getTitle() {
		return GlobalKt.getFormattedString(R.string.item_color);
	}
	// endregion
}
