/*
 * Binds the views of the pro layout, either from an inflater or from a view tree that already
 * exists. inflate inflates the layout detached, optionally adds it to a parent, then calls bind.
 * bind looks up each view through ViewFinder and stops at the first one that comes back null, with
 * a NullPointerException naming its resource. Only when all seventeen are present does it build
 * the binding. The constructor itself checks nothing, so bind is the path that guarantees every
 * field is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of pro.
 */
public final class ProBinding implements ViewBinding {
    /**
     * The same object bind received, cast to LinearLayout.
     */
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout contentView;
    public final TextView ageLabel;
    public final LinearLayout newsView;
    public final TextView newsLabel;
    /**
     * The three recycler views are only found here; adapters and layout managers are left to the
     * caller.
     */
    public final RecyclerView productRecyclerView;
    public final LinearLayout upgradeView;
    public final TextView upgradeButton;
    public final LinearLayout featureView;
    public final TextView featureTitleLabel;
    public final RecyclerView featureRecyclerView;
    public final LinearLayout reviewView;
    public final TextView reviewTitleLabel;
    public final RecyclerView reviewRecyclerView;
    public final TextView noticeButton;
    public final TextView privacyButton;
    public final TextView serviceButton;

    /**
     * Public, so a binding can be built from views found elsewhere, but without bind's null
     * checks.
     */
    public ProBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout contentView, TextView ageLabel, LinearLayout newsView, TextView newsLabel, RecyclerView productRecyclerView, LinearLayout upgradeView, TextView upgradeButton, LinearLayout featureView, TextView featureTitleLabel, RecyclerView featureRecyclerView, LinearLayout reviewView, TextView reviewTitleLabel, RecyclerView reviewRecyclerView, TextView noticeButton, TextView privacyButton, TextView serviceButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.contentView = contentView;
        this.ageLabel = ageLabel;
        this.newsView = newsView;
        this.newsLabel = newsLabel;
        this.productRecyclerView = productRecyclerView;
        this.upgradeView = upgradeView;
        this.upgradeButton = upgradeButton;
        this.featureView = featureView;
        this.featureTitleLabel = featureTitleLabel;
        this.featureRecyclerView = featureRecyclerView;
        this.reviewView = reviewView;
        this.reviewTitleLabel = reviewTitleLabel;
        this.reviewRecyclerView = reviewRecyclerView;
        this.noticeButton = noticeButton;
        this.privacyButton = privacyButton;
        this.serviceButton = serviceButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the root gets no layout params
     * from a parent and is not added anywhere.
     */
    public static ProBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates pro, added to parent only when attachToParent is set. */
    public static ProBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding afterwards keeps root as the layout's own top view, which
        // bind needs; inflating attached would return the parent instead. When attachToParent is
        // true, parent must not be null, or addView is called on null.
        View root = inflater.inflate(R.layout.pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ProBinding bind(View view) {
        // Lookups run in field order and each is checked before the next, so a missing view stops
        // binding at that id and later views are not looked up.
        Toolbar toolbar = ViewFinder.findRequiredView(view, R.id.toolbar);
        if (toolbar == null) {
            throw missingView(view, R.id.toolbar);
        }
        // For example, a layout without contentView throws naming contentView even though toolbar
        // was found.
        LinearLayout contentView = ViewFinder.findRequiredView(view, R.id.contentView);
        if (contentView == null) {
            throw missingView(view, R.id.contentView);
        }
        TextView ageLabel = ViewFinder.findRequiredView(view, R.id.ageLabel);
        if (ageLabel == null) {
            throw missingView(view, R.id.ageLabel);
        }
        LinearLayout newsView = ViewFinder.findRequiredView(view, R.id.newsView);
        if (newsView == null) {
            throw missingView(view, R.id.newsView);
        }
        TextView newsLabel = ViewFinder.findRequiredView(view, R.id.newsLabel);
        if (newsLabel == null) {
            throw missingView(view, R.id.newsLabel);
        }
        RecyclerView productRecyclerView = ViewFinder.findRequiredView(view, R.id.productRecyclerView);
        if (productRecyclerView == null) {
            throw missingView(view, R.id.productRecyclerView);
        }
        LinearLayout upgradeView = ViewFinder.findRequiredView(view, R.id.upgradeView);
        if (upgradeView == null) {
            throw missingView(view, R.id.upgradeView);
        }
        TextView upgradeButton = ViewFinder.findRequiredView(view, R.id.upgradeButton);
        if (upgradeButton == null) {
            throw missingView(view, R.id.upgradeButton);
        }
        LinearLayout featureView = ViewFinder.findRequiredView(view, R.id.featureView);
        if (featureView == null) {
            throw missingView(view, R.id.featureView);
        }
        TextView featureTitleLabel = ViewFinder.findRequiredView(view, R.id.featureTitleLabel);
        if (featureTitleLabel == null) {
            throw missingView(view, R.id.featureTitleLabel);
        }
        RecyclerView featureRecyclerView = ViewFinder.findRequiredView(view, R.id.featureRecyclerView);
        if (featureRecyclerView == null) {
            throw missingView(view, R.id.featureRecyclerView);
        }
        LinearLayout reviewView = ViewFinder.findRequiredView(view, R.id.reviewView);
        if (reviewView == null) {
            throw missingView(view, R.id.reviewView);
        }
        TextView reviewTitleLabel = ViewFinder.findRequiredView(view, R.id.reviewTitleLabel);
        if (reviewTitleLabel == null) {
            throw missingView(view, R.id.reviewTitleLabel);
        }
        RecyclerView reviewRecyclerView = ViewFinder.findRequiredView(view, R.id.reviewRecyclerView);
        if (reviewRecyclerView == null) {
            throw missingView(view, R.id.reviewRecyclerView);
        }
        TextView noticeButton = ViewFinder.findRequiredView(view, R.id.noticeButton);
        if (noticeButton == null) {
            throw missingView(view, R.id.noticeButton);
        }
        TextView privacyButton = ViewFinder.findRequiredView(view, R.id.privacyButton);
        if (privacyButton == null) {
            throw missingView(view, R.id.privacyButton);
        }
        // serviceButton is the last check; once it passes, all seventeen views exist and the
        // constructor call below gets no null argument.
        TextView serviceButton = ViewFinder.findRequiredView(view, R.id.serviceButton);
        if (serviceButton == null) {
            throw missingView(view, R.id.serviceButton);
        }
        // The cast needs the layout's top view to be a LinearLayout; any other type fails with
        // ClassCastException even after every lookup succeeded.
        return new ProBinding((LinearLayout) view, toolbar, contentView, ageLabel, newsView, newsLabel, productRecyclerView, upgradeView, upgradeButton, featureView, featureTitleLabel, featureRecyclerView, reviewView, reviewTitleLabel, reviewRecyclerView, noticeButton, privacyButton, serviceButton);
    }

    /**
     * Returns rather than throws, so each check reads throw missingView(...). getResourceName
     * turns the numeric id into its full resource name of the form package:id/name, and throws
     * Resources.NotFoundException for an id it does not know.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
