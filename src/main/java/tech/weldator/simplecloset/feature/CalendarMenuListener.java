/*
 * Serves the calendar fragment in two roles. As the toolbar's menu-item listener, it routes More,
 * Search and Timeline taps. As an RxJava Action, it runs once weather loading ends, clears the
 * loading flag and requests weather when none is loaded yet.
 */
package tech.weldator.simplecloset.feature;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.CalendarPageBinding;

import io.reactivex.functions.Action;

import viewutil.ViewFinder;

import io.realm.a0_2;

import kotlin.collections.EmptySet;

import app.model.WeatherLocation;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.utils.PopupMenuAction;
import tech.weldator.simplecloset.utils.PopupMenuHelper;

public final class CalendarMenuListener implements Action, Toolbar.OnMenuItemClickListener {
	public final CalendarFragment fragment;

	public CalendarMenuListener(CalendarFragment calendarFragment) {
		this.fragment = calendarFragment;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		CalendarFragment calendarFragment = fragment;
		CalendarFragment.Companion companion = CalendarFragment.Companion;
		Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
		int itemId = menuItem.getItemId();
		// More anchors a popup of UISwitch and UISetting on the toolbar's own More view, handled
		// by CalendarMoreMenuHandler. The binding must already exist, or the
		// uninitialized-property exception is thrown.
		if (itemId == R.id.more) {
			CalendarPageBinding calendarPageBinding = calendarFragment.binding;
			if (calendarPageBinding != null) {
				View findViewById = calendarPageBinding.toolbar.findViewById(R.id.more);
				Intrinsics.checkNotNullExpressionValue(
					findViewById, "binding.toolbar.findViewById(R.id.more)"
				);
				PopupMenuHelper.INSTANCE.showPopupMenu(ViewFinder.asList(new PopupMenuAction[]{PopupMenuAction.UISwitch, PopupMenuAction.UISetting}), EmptySet.INSTANCE, findViewById, new CalendarMoreMenuHandler(calendarFragment));
				return true;
			}
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		if (itemId == R.id.search) {
			SearchActivity.Companion launcher = SearchActivity.Companion;
			Context requireContext = calendarFragment.requireContext();
			Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
			// Search opens with events as the starting content type.
			launcher.start(requireContext, ContentType.Event);
			return true;
		} else if (itemId != R.id.timeline) {
			return true;
		} else {
			CalendarTimelineActivity.Launcher companion2 = CalendarTimelineActivity.Launcher;
			FragmentActivity requireActivity = calendarFragment.requireActivity();
			Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
			// Timeline opens with ContentType.Undefined and null for every other argument.
			companion2.launch(requireActivity, null, ContentType.Undefined, null, null);
			return true;
		}
	}

	@Override
	public final void run() {
		CalendarFragment calendarFragment = fragment;
		CalendarFragment.Companion companion = CalendarFragment.Companion;
		Intrinsics.checkNotNullParameter(calendarFragment, "this$0");
		// The loading flag is cleared first, whatever the check below decides, so the fragment is
		// not left marked as loading when no location is set.
		calendarFragment.setWeatherLoading(false);
		WeatherLocation weatherLocation = calendarFragment.getLocation();
		// With no location nothing is requested; with one, a fetch is issued only when the record
		// or its w1() value is null.
		if (weatherLocation != null) {
			a0_2 weatherRecord = calendarFragment.getWeatherRecord();
			// Fetch only while no weather has been loaded yet
			if ((weatherRecord == null ? null : weatherRecord.w1()) == null) {
				calendarFragment.fetchWeather(weatherLocation, false);
			}
		}
	}
}
