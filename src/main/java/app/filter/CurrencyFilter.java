/*
 * Builds a currency filter group from the currencies listed by CurrencyManager and those used on
 * stored Item2 records, tracking the chosen codes as plain strings. The constructor loads the
 * items, records whether any lacks a currency code, and computes the currency list once.
 * getChoices turns that list into rows plus an optional empty-code "follow default" row, select
 * toggles codes, and deselect writes them to the ItemFilter.
 */
package app.filter;

import app.model.CurrencyListItem;
import app.model.ItemFilter;
import app.model2.Item2;
import app.ui.FilterItemModel;
import app.ui.OptionGroup;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.CurrencyManager;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class CurrencyFilter implements OptionGroup {

	/**
	 * Changed in place by select; the empty string is the "follow default" choice.
	 */
	public final ArrayList<String> selectedCurrencies;
	public final ArrayList currencies;
	public final RealmResults<Item2> items;
	/**
	 * True when at least one loaded item has a null or zero-length currency code.
	 */
	public final boolean hasEmptyCurrency;

	public CurrencyFilter(final ArrayList<String> selectedCurrencies) {
		super();

		this.selectedCurrencies = selectedCurrencies;

		this.items = DBHelper.INSTANCE.getCurrentRealm().X(Item2.class).n();
		boolean hasNoCurrency = false;
		// The loop stops at the first item without a code; an empty result leaves the flag false.
		if (!this.items.isEmpty()) {
			for (final Item2 item : items) {
				final String currency = item.getCurrencyCode();
				if (currency == null || currency.length() == 0) {
					hasNoCurrency = true;
					break;
				}
			}
		}
		this.hasEmptyCurrency = hasNoCurrency;

		// Combine the known currencies with those stored on items
		final List<CurrencyListItem> currenciesFromResources = CurrencyManager.INSTANCE.getCurrencies();
		// Null codes are dropped here, but empty strings pass through to usedCurrencies.
		final List<String> currenciesWithItemsInRealm = this.items.stream()
				.map(Item2::getCurrencyCode)
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		// Declared as a raw ArrayList and read later as CurrencyListItem elements; the main
		// closet's currency code is passed as the third argument.
		this.currencies = app.util.QueryUtils.usedCurrencies(currenciesFromResources, currenciesWithItemsInRealm,
				tech.weldator.simplecloset.utils.DBHelperModelNamesKt.getCurrencyCode(DBHelper.INSTANCE.getMainCloset()));
	}

	// region interface implementation
	@Override
	public final List<Object> getChoices() {
		final List<Object> tmp = new ArrayList<>();

		// Each row uses the currency code as both value and label, so select receives a String.
		final List<FilterItemModel> items = ((ArrayList<CurrencyListItem>) this.currencies).stream()
				.map(item -> new FilterItemModel(
						item.code,
						item.code,
						this.selectedCurrencies.contains(item.code)
				))
				.collect(Collectors.toList());

		tmp.addAll(items);

		// "" stands for items that follow the default currency
		boolean isNoValueSelected = this.selectedCurrencies.contains("");
		// Shown at the top when some item lacks a code, or when "" is already selected so it can
		// still be cleared.
		if (hasEmptyCurrency || isNoValueSelected) {
			tmp.add(0, new FilterItemModel("",
					GlobalKt.getFormattedString(R.string.currency_follow_default_short),
					isNoValueSelected));
		}

		return tmp;
	}

	@Override
	public final void select(final Object target) {
		final String item = (String) target;
		// Toggles by string equality; remove(Object) drops the first matching code.
		if (this.selectedCurrencies.contains(item)) {
			this.selectedCurrencies.remove(item);
		} else {
			this.selectedCurrencies.add(item);
		}
	}

	@Override
	public final void deselect(final Object options) {
		ItemFilter filter = (ItemFilter) options;
		filter.setCurrencies(this.selectedCurrencies);
	}

	@Override
	public final boolean isSelected() {
		// Always reports the group as selected.
		return true;
	}

	@Override
	public final String getTitle() {
		return GlobalKt.getFormattedString(R.string.currency_title);
	}
	// endregion
}
