package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.haibin.calendarview.CalendarView;

/**
 * Each constructor fixes variant itself instead of taking it as an argument. The field types are
 * the shared supertypes of both layouts' widgets.
 */
public final class CalendarPageBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final LinearLayout rootView;
    public final View calendarView;
    public final View todayButton;
    public final TextView dateText;
    public final LinearLayout recordLayout;
    public final Toolbar toolbar;
    public final ViewGroup recordList;

    /**
     * Variant 0 uses Buttons for calendarView and dateText, a toggle group as recordLayout and a
     * ViewPager as recordList.
     */
    public CalendarPageBinding(LinearLayout rootView, Button calendarView, ImageView todayButton,
            Button dateText, MaterialButtonToggleGroup recordLayout, Toolbar toolbar, ViewPager recordList) {
        variant = 0;
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.todayButton = todayButton;
        this.dateText = dateText;
        this.recordLayout = recordLayout;
        this.toolbar = toolbar;
        this.recordList = recordList;
    }

    /**
     * Both branches return rootView.
     */
    public final LinearLayout getRootLayout() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    /**
     * Variant 1 uses a CalendarView and a RecyclerView. The parameter order differs from the
     * variant 0 constructor, so the argument types decide which overload runs.
     */
    public CalendarPageBinding(LinearLayout rootView, CalendarView calendarView, TextView dateText,
            TextView todayButton, LinearLayout recordLayout, RecyclerView recordList, Toolbar toolbar) {
        variant = 1;
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.dateText = dateText;
        this.todayButton = todayButton;
        this.recordLayout = recordLayout;
        this.recordList = recordList;
        this.toolbar = toolbar;
    }
}
