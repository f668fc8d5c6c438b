/*
 * Binds calendar-day rows of four view types: a header, linked-object cells, a diary card and an
 * empty placeholder. The numbers registered in the constructor select each type. convert switches
 * on the holder's type and fills each layout from its MultiTypeListItem. Header buttons follow the
 * selected, archived and pinned flags, the weather block follows a user preference and the item's
 * Weather, and the cells follow the object linked through detailSettings. Clicks go either to
 * listener objects built from this adapter and a number, or to child ids registered with
 * addOnClickListener. When the adapter is attached to a grid, its span-size lookup is wrapped.
 */
package tech.weldator.simplecloset.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.SpanSizeLookupWrapper;
import app.model.ImageSource;
import app.model.MultiTypeListItem;
import app.model2.Diary;
import app.model2.Item2;
import app.model2.Outfit2;
import app.model2.Tag2;
import app.model2.Weather;
import dates.DateUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.realm.a0_2;

import java.util.List;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.EmptyViewType;
import tech.weldator.simplecloset.extensions.FormatExtensionsKt;
import tech.weldator.simplecloset.feature.DispatchingListener;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public class CalendarTodayAdapter extends BaseMultiItemQuickAdapter<MultiTypeListItem, BaseViewHolder> {
    public ActionListener listener;

    public interface ActionListener {
    }

    /**
     * Class.cast throws ClassCastException when the listener does not also implement
     * DispatchingListener; with no listener set, the action is dropped silently.
     */
    public final void dispatchAction(int id, View view) {
        if (listener != null) {
            DispatchingListener.class.cast(listener).onToolbarAction(id, view);
        }
    }

    /**
     * Type numbers 1 to 4 registered here must match the cases in convert; a row whose type has no
     * case is left unbound.
     */
    public CalendarTodayAdapter(List<MultiTypeListItem> items) {
        super(items);

        addItemType(1, R.layout.calendar_header_view);
        addItemType(2, R.layout.calendar_today_item_cell);
        addItemType(3, R.layout.calendar_today_diray_view);
        addItemType(4, R.layout.empty_cell);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, MultiTypeListItem multiTypeListItem) {
        switch (baseViewHolder.getItemViewType()) {
            case 4: {
                // Height is reset to wrap content so the placeholder does not keep a fixed height
                // from its layout; the description uses the Event empty type with flag true.
                baseViewHolder.getView(R.id.root).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                baseViewHolder.setText(R.id.titleLabel, baseViewHolder.itemView.getContext().getResources().getString(R.string.calendar_today_no_event));
                baseViewHolder.setText(R.id.descLabel, EmptyViewType.Event.desc(true));
            }
            break;
            case 1: {
                baseViewHolder.setText(R.id.todayTextView, multiTypeListItem.title);

                // today button
                baseViewHolder.getView(R.id.todayButton).setVisibility(multiTypeListItem.selected ? View.GONE : View.VISIBLE);
                // The today button is hidden when the header's item is already selected.
                baseViewHolder.getView(R.id.todayButton).setOnClickListener(new com.huawei.hms.maps.provider.copyright.ClickDispatcher(this, 2));

                // more button
                baseViewHolder.getView(R.id.moreButton).setVisibility(multiTypeListItem.archived && !multiTypeListItem.pinned ? View.VISIBLE : View.GONE);
                baseViewHolder.getView(R.id.moreButton).setOnClickListener(new com.huawei.hms.maps.provider.copyright.CopyrightClickListener(this, 1));

                // Done shows exactly when pinned, and the more button needs archived and unpinned,
                // so the two are never visible together.
                baseViewHolder.getView(R.id.doneButton).setVisibility(multiTypeListItem.pinned ? View.VISIBLE : View.GONE);
                baseViewHolder.getView(R.id.doneButton).setOnClickListener(new com.huawei.hms.maps.provider.copyright.OptionsClickListener(this, 1));

                // weather
                LinearLayout weatherLayout = baseViewHolder.getView(R.id.weatherView);
                baseViewHolder.getView(R.id.weatherView).setOnClickListener(new com.huawei.hms.maps.provider.copyright.ClickDispatcherAlt(this, 1));
                // When the preference disables calendar weather, the whole weather block is hidden
                // and none of the weather binding below runs.
                if (SharedPreferencesUtils.INSTANCE.getDisableCalendarWeather2()) {
                    weatherLayout.setVisibility(View.GONE);
                } else {
                    weatherLayout.setVisibility(View.VISIBLE);
                    Weather weatherData = multiTypeListItem.detailConfig;
                    if (weatherData != null) {
                        DateUtils.compareDates(weatherData.date, multiTypeListItem.date);
                    }

                    TextView weatherLabel = baseViewHolder.getView(R.id.weatherLabel);
                    ImageView weatherIcon = baseViewHolder.getView(R.id.weatherIcon);
                    LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) weatherIcon.getLayoutParams();

                    Context context = baseViewHolder.itemView.getContext();
                    // With weather data, the label shows the max/min range and the icon comes from
                    // the note in the text2 tint; a null note hides the icon.
                    if (weatherData != null) {
                        weatherLabel.setVisibility(View.VISIBLE);
                        weatherLabel.setText(FormatExtensionsKt.formatTemperatureRange(weatherData.getDisplayMaxTemp(), weatherData.getDisplayMinTemp()));
                        String note = weatherData.note;
                        if (note != null) {
                            weatherIcon.setImageResource(DateUtils.weatherIconRes(note));
                            weatherIcon.setColorFilter(ContextCompat.getColor(context, R.color.text2));
                            weatherIcon.setVisibility(View.VISIBLE);
                        } else {
                            weatherIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // Without data, a default cloud-sun icon in the text4 tint stands in and
                        // the temperature label is hidden.
                        weatherLabel.setVisibility(View.GONE);
                        weatherIcon.setVisibility(View.VISIBLE);
                        weatherIcon.setColorFilter(ContextCompat.getColor(context, R.color.text4));
                        weatherIcon.setImageResource(R.drawable.weather_cloud_sun);
                    }
                    weatherIcon.setLayoutParams(layoutParam);
                }
            }
            break;
            case 3: {
                // The linked object must be a Diary or null; null leaves imageName null and the
                // content empty, and only the first tag's name becomes the cover image.
                Diary diary = (Diary) multiTypeListItem.detailSettings.getLinkedItem();
                String imageName = null;
                if (diary != null && !diary.items.isEmpty()) {
                    Tag2 tag = diary.items.get(0);
                    if (tag != null) {
                        imageName = tag.name;
                    }
                }

                // image
                if (imageName != null) {
                    ImageSource.loadInto(
                            new ImageSource(imageName, null, null, null, null),
                            baseViewHolder.getView(R.id.imageView),
                            null,
                            6
                    );
                }
                // Hiding the image when no name was found keeps a recycled card from showing a
                // previous row's picture, because loadInto is skipped in that case.
                baseViewHolder.getView(R.id.imageView).setVisibility(imageName == null ? View.GONE : View.VISIBLE);

                // diray content
                baseViewHolder.setText(R.id.contentLabel, diary != null ? diary.content : "");

                // diary images card size
                baseViewHolder.getView(R.id.root).getLayoutParams().height = (int) ((
                        ((float) Resources.getSystem().getDisplayMetrics().widthPixels) -
                                ((float) DateUtils.dpToPx(62))) /
                        4.0f);

                // images count in card
                TextView countLabel = baseViewHolder.getView(R.id.countLabel);
                // The card height set above is (screen width px − dpToPx(62)) / 4, truncated; e.g.
                // 1080 px wide with dpToPx(62) = 186 gives 894 / 4 = 223 (223.5 cut).
                int count = diary != null ? diary.items.toArray().length : 0;
                // The badge shows only for two or more tags, so a single image has no count; a
                // null diary counts as 0.
                countLabel.setText(String.valueOf(count));
                countLabel.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

                // Registering root as a child click lets the base adapter's child-click listener
                // receive taps anywhere on the card.
                baseViewHolder.addOnClickListener(R.id.root);
            }
            break;
            case 2: {
                // The diary icon, content view and count badge are reset to hidden first, so a
                // recycled diary row does not leak them into an item or outfit row.
                a0_2 obj = multiTypeListItem.detailSettings.getLinkedItem();

                // no diary cell
                baseViewHolder.getView(R.id.diaryIcon).setVisibility(View.GONE);
                View contentLabel = baseViewHolder.getView(R.id.contentView);
                contentLabel.setVisibility(View.GONE);

                // setup imageview and count label
                String imageName = null;
                ImageView imageView = baseViewHolder.getView(R.id.imageView);
                TextView countLabel = baseViewHolder.getView(R.id.countLabel);
                countLabel.setVisibility(View.GONE);

                // Item uses its barcode and Outfit uses its name value as the image name, each
                // with its own preference scale type; any other object leaves the name null and
                // the scale type unchanged.
                if (obj instanceof Item2) {
                    imageName = ((Item2) obj).getBarcode();
                    imageView.setScaleType(SharedPreferencesUtils.INSTANCE.getItemHomeImageScaleType());
                } else if (obj instanceof Outfit2) {
                    imageName = ((Outfit2) obj).getNameValue();
                    imageView.setScaleType(SharedPreferencesUtils.INSTANCE.getOutfitHomeImageScaleType());
                } else if (obj instanceof Diary) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    baseViewHolder.getView(R.id.diaryIcon).setVisibility(View.VISIBLE);

                    Diary diary = (Diary) obj;
                    if (!diary.items.isEmpty()) {
                        // A null first tag gives an empty name rather than null.
                        Tag2 tag = diary.items.get(0);
                        if (tag != null) {
                            imageName = tag.name;
                        } else {
                            imageName = "";
                        }
                        int count = diary.items.toArray().length;
                        countLabel.setText(String.valueOf(count));
                        countLabel.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                    } else {
                        // With no tags, the first character of the content replaces the image, or
                        // empty text when the content is null or empty.
                        contentLabel.setVisibility(View.VISIBLE);
                        ((TextView) baseViewHolder.getView(R.id.contentLabel)).setText(diary.content != null && !diary.content.isEmpty() ? diary.content.substring(0, 1) : "");
                    }
                }
                // Runs for every linked object, even when imageName is null or empty, unlike the
                // diary card, which skips loading.
                ImageSource.loadInto(
                        new ImageSource(imageName, null, null, null, null),
                        imageView,
                        null,
                        6
                );

                // The delete button shows only for pinned items; its clicks and the root's reach
                // the base adapter's child-click listener.
                baseViewHolder.getView(R.id.deleteButton).setVisibility(multiTypeListItem.pinned ? View.VISIBLE : View.GONE);
                baseViewHolder.addOnClickListener(R.id.deleteButton);
                baseViewHolder.addOnClickListener(R.id.root);
            }
            break;
        }
    }

    @Override
    public final void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Only grid managers are touched; the wrapper receives this adapter, the manager and the
     * previous lookup, and other managers are left as they are.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            // wrap the lookup that is already installed
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new SpanSizeLookupWrapper(this, gridManager, spanSizeLookup));
        }
    }
}
