/*
 * Holds the views of a search screen: a keyword field, voice hint and speak image, suggestion and
 * result lists, a view pager and a nested toolbar binding. All are passed to the constructor and
 * read back through public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class SearchPageBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView speakImg;
    public final TextView labelText;
    public final TextView voiceHint;
    public final LinearLayout box;
    public final RecyclerView resultList;
    public final EditText keywordText;
    public final RecyclerView suggestList;
    public final ToolbarBarButtonsBinding toolbar;
    /**
     * This is the androidx.viewpager ViewPager, not ViewPager2, so it takes a PagerAdapter rather
     * than a RecyclerView adapter.
     */
    public final ViewPager viewPager;

    public SearchPageBinding(LinearLayout rootView, ImageView speakImg, TextView labelText, TextView voiceHint,
            LinearLayout box, RecyclerView resultList, EditText keywordText, RecyclerView suggestList,
            ToolbarBarButtonsBinding toolbar, ViewPager viewPager) {
        this.rootView = rootView;
        this.speakImg = speakImg;
        this.labelText = labelText;
        this.voiceHint = voiceHint;
        this.box = box;
        this.resultList = resultList;
        this.keywordText = keywordText;
        this.suggestList = suggestList;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        // Returns the LinearLayout root widened to View.
        return rootView;
    }
}
