/*
 * Shows rows from a ContentListDataSource in one of two cell styles, or a single placeholder row
 * when the source is empty. getItemViewType returns a layout id: empty_cell for a zero count,
 * otherwise the small or big cell depending on isSelectable. onCreateViewHolder inflates the
 * matching layout and checks each required child, throwing NullPointerException that names the
 * first one missing. Holders keep the data source and, in bind, wire the label, count, image and
 * click actions for one position to it. Big cells host a horizontal child list that shares one
 * RecycledViewPool across rows, and a long press on their drag handle starts an ItemTouchHelper
 * drag.
 */
package tech.weldator.simplecloset.adapters;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ContentListDataSource;
import app.databinding.EmptyCellBinding;
import app.databinding.HomePageBinding;
import app.databinding.RoundCellBinding;
import emptyview.EmptyViewConfig;
import app.model.ImageSource;
import dates.DateUtils;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.grzegorzojdana.spacingitemdecoration.Spacing;
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration;

import io.realm.a0_2;

import n5.e_2;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One pool per adapter, set on every big cell's nested list so child views recycle across
     * rows.
     */
    public final RecyclerView.RecycledViewPool viewPool;
    public final ItemTouchHelper touchHelper;

    /**
     * Holders copy this reference when they are created, so assigning a new source does not reach
     * holders already built.
     */
    public ContentListDataSource dataSource;

    @Override
    public final int getItemViewType(int position) {
        // Every row gets the same type, since isSelectable belongs to the whole source rather than
        // to a position.
        if (dataSource.getCount() == 0) {
            return R.layout.empty_cell;
        } else {
            return dataSource.isSelectable() ? R.layout.home_list_small_cell : R.layout.home_list_big_cell;
        }
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final static class SmallViewHolder extends RecyclerView.ViewHolder {
        public HomePageBinding binding;
        public ContentListDataSource dataSource;

        public SmallViewHolder(HomePageBinding binding, ContentListDataSource dataSource) {
            super((RoundLinearLayout) binding.roundView);

            this.binding = binding;
            this.dataSource = dataSource;
        }

        public final void bind(int position) {
            // A row counts as empty when its id is 0 and it has no subtitle; tapping its image
            // then calls onAddClicked instead of setItem.
            boolean isEmptyItem = (dataSource.getItemId(position) == 0 && dataSource.getSubtitle(position) == null);
            // Read once and captured by the click lambdas, so a tap reports the item bound here
            // even if the source changes before the next bind.
            a0_2 item = (a0_2) dataSource.getItem(position);

            // card page
            ViewExtensionsKt.setOnClickAction((RoundLinearLayout) binding.roundView, v -> {
                dataSource.setItem(position, item);
                return null;
            });

            // image view
            ViewExtensionsKt.setOnClickAction((RoundImageView) binding.contentLayout, v -> {
                if (isEmptyItem) {
                    dataSource.onAddClicked(position);
                } else {
                    dataSource.setItem(position, item);
                }
                return null;
            });

            // pager name
            ((TextView) binding.extraView).setText(dataSource.getLabel(position));

            // pager count
            binding.summaryText.setText(GlobalKt.getFormattedString(R.string.content_count, dataSource.getItemId(position)));

            // pager image
            if (isEmptyItem) {
                ((RoundImageView) binding.contentLayout).setDisplayBorder(false);
                ((RoundImageView) binding.contentLayout).setImageResource(R.drawable.button_compose_add_grey_no_border);
            } else {
                ((RoundImageView) binding.contentLayout).setScaleType(dataSource.isReadOnly() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                ((RoundImageView) binding.contentLayout).setDisplayBorder(dataSource.isMultiSelect());

                // Non-empty rows take their scale type from isReadOnly and their border from
                // isMultiSelect; the image name is the subtitle, or formatRange(0, position) when
                // that is null.
                String barcodeName = dataSource.getSubtitle(position);
                if (barcodeName == null) {
                    barcodeName = dataSource.formatRange(0, position);
                }

                ImageSource.loadInto(
                        new ImageSource(barcodeName, null, null, null, null, 30),
                        (RoundImageView) binding.contentLayout,
                        null,
                        6
                );
            }

            // Tapping the sub-list area calls selectAt for this position.
            ViewExtensionsKt.setOnClickAction((LinearLayout) binding.layout, v -> {
                dataSource.selectAt(position);
                return null;
            });

            // show icon and nav
            ViewExtensionsKt.show((LinearLayout) this.binding.layout);
            // show runs first so that a recycled row made invisible for type 0 reappears for types
            // 1 and 2; any other view type leaves the icon as it was.
            switch (dataSource.getViewType(position)) {
                case 2:
                    ((ImageView) binding.pager).setImageResource(R.drawable.icon_sublist);
                    break;
                case 1:
                    ((ImageView) binding.pager).setImageResource(R.drawable.icon_sublist_grey);
                    break;
                case 0:
                    // no sub list button
                    ViewExtensionsKt.makeInvisible((LinearLayout) this.binding.layout);
                    break;
            }

        }
    }

    public static final class BigViewHolder extends RecyclerView.ViewHolder {
        public RoundCellBinding binding;
        public ContentListDataSource dataSource;

        public BigViewHolder(RoundCellBinding binding, ContentListDataSource dataSource) {
            super((RoundLinearLayout) binding.rootView);

            this.binding = binding;
            this.dataSource = dataSource;
        }

        public final void bind(int position) {
            // Captured for the lambdas below, as in the small cell.
            a0_2 item = (a0_2) dataSource.getItem(position);

            ViewExtensionsKt.setOnClickAction((RoundLinearLayout) binding.rootView, v -> {
                dataSource.setItem(position, item);
                return null;
            });

            ((TextView) binding.selectImg).setText(dataSource.getLabel(position));
            // Each bind also installs a fresh HomeChildListAdapter for this position on the nested
            // list.
            binding.chipLabel.setText(GlobalKt.getFormattedString(R.string.home_count_desc, dataSource.getItemId(position)));

            ((RecyclerView) binding.chip).setAdapter(new HomeChildListAdapter(dataSource, position));

            ViewExtensionsKt.setOnClickAction((ImageView) binding.infoLabel, v -> {
                dataSource.selectAt(position);
                return null;
            });

            // The check view and the root both call setItem with the captured item, while the info
            // icon calls selectAt.
            ViewExtensionsKt.setOnClickAction(binding.check, v -> {
                dataSource.setItem(position, item);
                return null;
            });

            ViewExtensionsKt.show((ImageView) this.binding.infoLabel);
            // Same show-then-switch order as the small cell, so an icon hidden for type 0 comes
            // back when the row is rebound with type 1 or 2.
            switch (dataSource.getViewType(position)) {
                case 2:
                    ((ImageView) binding.infoLabel).setImageResource(R.drawable.icon_sublist);
                    break;
                case 1:
                    ((ImageView) binding.infoLabel).setImageResource(R.drawable.icon_sublist_grey);
                    break;
                case 0:
                    // no sub list button
                    ViewExtensionsKt.makeInvisible((ImageView) this.binding.infoLabel);
                    break;
            }
        }
    }

    public HomeListAdapter(ContentListDataSource dataSource, ItemTouchHelper touchHelper) {
        super();

        this.viewPool = new RecyclerView.RecycledViewPool();

        this.dataSource = dataSource;
        this.touchHelper = touchHelper;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder is never bound; its text is set once at creation, which is why it is
        // made non-recyclable.
        if (dataSource.getCount() == 0) {
            return; // empty cell
        }

        if (holder instanceof BigViewHolder) {
            BigViewHolder bigHolder = (BigViewHolder) holder;
            bigHolder.bind(position);
        } else if (holder instanceof SmallViewHolder) {
            SmallViewHolder smallHolder = (SmallViewHolder) holder;
            smallHolder.bind(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == R.layout.empty_cell) {
            EmptyCellBinding binding = EmptyCellBinding.inflate(inflater, parent);

            TextView title = (TextView) binding.titleLabel;
            // The title is the selection's own title, or the config type's text() when that is
            // null.
            EmptyViewConfig empty = dataSource.getSelection();
            String text = empty.title;
            if (text == null) {
                text = empty.type.text();
            }
            title.setText(text);

            TextView desc = (TextView) binding.descLabel;
            // The selection is fetched again for the description, which falls back to the type's
            // desc with the config's flag.
            empty = dataSource.getSelection();
            text = empty.desc;
            if (text == null) {
                text = empty.type.desc(empty.descFlag);
            }
            desc.setText(text);

            ConstraintLayout rootView = (ConstraintLayout) binding.rootView;
            RecyclerView.ViewHolder holder = new EmptyViewHolder(rootView);
            // Not recyclable, so a placeholder whose text was fixed at creation is never reused
            // with stale text.
            holder.setIsRecyclable(false);
            return holder;
        }
        else if (viewType == R.layout.home_list_small_cell) {
            View view = inflater.inflate(R.layout.home_list_small_cell, parent, false);
            // id of the first required view missing from the layout
            int missingId = R.id.titleLabel;
            // Lookups run in the order countLabel, imageView, subListButton, subListIcon,
            // titleLabel; the first null one sets missingId. For example, a null imageView makes
            // the message name R.id.imageView, and a null titleLabel keeps the initial value.
            TextView countLabel = (TextView) e_2.A(view, R.id.countLabel);
            if (countLabel != null) {
                RoundImageView imageView = (RoundImageView) e_2.A(view, R.id.imageView);
                if (imageView != null) {
                    // The inflated root is cast to RoundLinearLayout and passed to the binding
                    // twice.
                    RoundLinearLayout root = (RoundLinearLayout) view;
                    LinearLayout subListButton = (LinearLayout) e_2.A(view, R.id.subListButton);
                    if (subListButton != null) {
                        ImageView subListIcon = (ImageView) e_2.A(view, R.id.subListIcon);
                        if (subListIcon != null) {
                            TextView titleLabel = (TextView) e_2.A(view, R.id.titleLabel);
                            if (titleLabel != null) {
                                HomePageBinding binding = new HomePageBinding(root, countLabel, imageView, root, subListButton, subListIcon, titleLabel);
                                return new SmallViewHolder(binding, dataSource);
                            }
                        } else {
                            missingId = R.id.subListIcon;
                        }
                    } else {
                        missingId = R.id.subListButton;
                    }
                } else {
                    missingId = R.id.imageView;
                }
            } else {
                missingId = R.id.countLabel;
            }
            // Reached only when a lookup failed; getResourceName turns the id into its full
            // resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        else {
            // Any view type other than the two above is built as a big cell.
            View view = inflater.inflate(R.layout.home_list_big_cell, parent, false);
            // id of the first required view missing from the layout
            int missingId = R.id.titleLabel;
            // Lookups run in the order countLabel, dragView, recyclerView, subListButton,
            // titleLabel, with the same first-missing rule as the small cell.
            TextView countLabel = (TextView) e_2.A(view, R.id.countLabel);
            if (countLabel != null) {
                View dragView = e_2.A(view, R.id.dragView);
                if (dragView != null) {
                    RecyclerView recyclerView = (RecyclerView) e_2.A(view, R.id.recyclerView);
                    if (recyclerView != null) {
                        RoundLinearLayout root = (RoundLinearLayout) view;
                        ImageView subListButton = (ImageView) e_2.A(view, R.id.subListButton);
                        if (subListButton != null) {
                            TextView titleLabel = (TextView) e_2.A(view, R.id.titleLabel);
                            if (titleLabel != null) {
                                RoundCellBinding binding = new RoundCellBinding(root, countLabel, dragView, recyclerView, root, subListButton, titleLabel, 1);

                                // Spacing receives 12dp as its first value and a Rect with 14dp on
                                // the left and right edges.
                                int padding = DateUtils.dpToPx(14);
                                SpacingItemDecoration decoration = new SpacingItemDecoration(
                                        new Spacing(DateUtils.dpToPx(12), 0, new Rect(padding, 0, padding, 0), new Rect())
                                );

                                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
                                // Lets the nested horizontal list prefetch five child items when
                                // its row is about to appear.
                                layoutManager.setInitialPrefetchItemCount(5);

                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.addItemDecoration(decoration);
                                recyclerView.setRecycledViewPool(viewPool);

                                BigViewHolder holder = new BigViewHolder(binding, dataSource);
                                // A long press on the drag handle starts dragging this holder;
                                // returning false leaves the press unconsumed.
                                dragView.setOnLongClickListener(v -> {
                                    touchHelper.startDrag(holder);
                                    return false;
                                });

                                return holder;
                            }
                        } else {
                            missingId = R.id.subListButton;
                        }
                    } else {
                        missingId = R.id.recyclerView;
                    }
                } else {
                    missingId = R.id.dragView;
                }
            } else {
                missingId = R.id.countLabel;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
    }

    @Override
    public final int getItemCount() {
        // At least 1, so an empty source still shows one row, which getItemViewType turns into the
        // placeholder because the count is 0.
        return Math.max(1, dataSource.getCount());
    }
}
