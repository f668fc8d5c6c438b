/*
 * Wraps the views of two label-editor layouts behind one set of field names, with variant
 * recording which constructor ran. Variant 0 is the layout with Button, Switch and
 * MaterialButtonToggleGroup widgets. Variant 1 is the layout with a LabelEditingFrameLayout and a
 * RoundImageView. The same field can hold a different widget type in each variant, so fields are
 * typed as View, ViewGroup or Object and a caller must cast them according to variant. Both
 * variants have a LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;

import tech.weldator.simplecloset.vendors.privolix.LabelEditingFrameLayout;

public final class LabelEditorBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final LinearLayout rootView;
    public final View addLabelBtn;
    public final TextView title;
    public final View backBtn;
    public final View doneBtn;
    public final RecyclerView categoryLabelList;
    public final View hintBarLayout;
    public final ViewGroup paintView;
    public final View noEditModeBreadCrumbs;
    public final View resetLabelBtn;
    public final ViewGroup paintViewPanel;
    public final Object userImg;

    /**
     * Both constructors take twelve arguments in different orders, so Java selects one from the
     * argument types as a whole. In this one, userImg is a ToolbarBarButtonsBinding and paintView
     * a MaterialButtonToggleGroup.
     */
    public LabelEditorBinding(LinearLayout rootView, Button addLabelBtn, TextView title, Button backBtn,
            TextView doneBtn, RecyclerView categoryLabelList, TextView hintBarLayout,
            MaterialButtonToggleGroup paintView, Button noEditModeBreadCrumbs, Switch resetLabelBtn,
            RoundLinearLayout paintViewPanel, ToolbarBarButtonsBinding userImg) {
        variant = 0;
        this.rootView = rootView;
        this.addLabelBtn = addLabelBtn;
        this.title = title;
        this.backBtn = backBtn;
        this.doneBtn = doneBtn;
        this.categoryLabelList = categoryLabelList;
        this.hintBarLayout = hintBarLayout;
        this.paintView = paintView;
        this.noEditModeBreadCrumbs = noEditModeBreadCrumbs;
        this.resetLabelBtn = resetLabelBtn;
        this.paintViewPanel = paintViewPanel;
        this.userImg = userImg;
    }

    public final LinearLayout getRootLayout() {
        // Both branches return rootView, so the result is the same for every variant.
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
     * In this variant paintView is a LabelEditingFrameLayout and userImg a RoundImageView. Here
     * title comes before addLabelBtn, the reverse of the variant-0 order.
     */
    public LabelEditorBinding(LinearLayout rootView, TextView title, CardView addLabelBtn, ImageView backBtn,
            RelativeLayout noEditModeBreadCrumbs, ImageView doneBtn, LinearLayout hintBarLayout,
            RecyclerView categoryLabelList, LabelEditingFrameLayout paintView, ImageView resetLabelBtn,
            RelativeLayout paintViewPanel, RoundImageView userImg) {
        variant = 1;
        this.rootView = rootView;
        this.title = title;
        this.addLabelBtn = addLabelBtn;
        this.backBtn = backBtn;
        this.noEditModeBreadCrumbs = noEditModeBreadCrumbs;
        this.doneBtn = doneBtn;
        this.hintBarLayout = hintBarLayout;
        this.categoryLabelList = categoryLabelList;
        this.paintView = paintView;
        this.resetLabelBtn = resetLabelBtn;
        this.paintViewPanel = paintViewPanel;
        this.userImg = userImg;
    }
}
