/*
 * Builds and drives a floor picker view for indoor maps: getView inflates a LinearLayout whose
 * first and third children are ImageViews and whose second child is a ListView of floor names.
 * Every later call depends on getView having run, because setPadding, the refresh behind
 * updateBuilding, and hide all return early while indoorLayout is null. The first setPadding or
 * refresh sets up margins, layout params and the click listener once in initView. refreshFloors
 * then attaches one adapter per building id, which floorAdapters keeps and reuses across updates.
 * Clicking a floor asks the HWMap in mapRef to switch floors, and release drops the view, context
 * and map references.
 */
package com.huawei.hms.maps.provider.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.model.IndoorBuilding;
import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.provider.util.MainThreadExecutor;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Add indoor control. Cache drawing information and control display cache. You can set the dark mode.
 */
public class IndoorControlCache {
    private static final String TAG = "IndoorControlCache";

    /**
     * Used to inflate the layout, read resources and density, and build adapters; release sets it
     * to null.
     */
    private Context context;

    /**
     * Read by initView and passed to each new adapter; setDarkMode updates it even before the view
     * is set up, so a later initView still applies it.
     */
    private boolean darkMode;

    /**
     * Created only by getView through createLayout; it is null before that and after release, and
     * while it is null most public methods do nothing.
     */
    private LinearLayout indoorLayout;

    /**
     * Held weakly, so the click handler checks both the reference and its target before switching
     * floors.
     */
    private WeakReference<HWMap> mapRef;

    private ListView listView;

    /**
     * Adapters keyed by building id, so returning to a building reuses its adapter and its
     * selection; release clears the map.
     */
    private HashMap<String, com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter> floorAdapters;

    /**
     * Screen density from DeviceInfoUtil, set in initView and used to turn dp sizes such as the 40
     * dp width and row height into pixels.
     */
    private float density;

    /**
     * All four margins stay -1 until initView computes defaults from resources; setPadding
     * overwrites them only after its range checks pass.
     */
    private int marginStart = -1;
    private int marginTop = -1;
    private int marginEnd = -1;
    private int marginBottom = -1;

    /**
     * Set at the end of initView so the setup runs once per instance; release does not reset it.
     */
    private boolean initialized = false;

    /**
     * One shared params object; applyMargins changes it in place, and callers set it on
     * indoorLayout again for the change to take effect.
     */
    private FrameLayout.LayoutParams layoutParams;

    private final Object initLock = new Object();

    /**
     * Creates the indoor control cache.
     *
     * @param context Context
     * @param isDarkMode Is the dark mode
     */
    public IndoorControlCache(Context context, boolean isDarkMode) {
        floorAdapters = new HashMap<>();
        this.context = context;
        this.darkMode = isDarkMode;
    }

    /**
     * A horizontal margin is allowed from 0 up to the parent width minus the control width. With
     * no layout or no ViewGroup parent the threshold stays 0, so only 0 passes. Example: a 1080 px
     * parent and a 120 px control give 960, so 1000 is rejected and logged.
     */
    private boolean checkHorizontalScope(String name, int paddingScope) {
        int threshold = 0;
        if (indoorLayout != null) {
            if (indoorLayout.getParent() instanceof ViewGroup) {
                threshold = ((ViewGroup) indoorLayout.getParent()).getWidth() - indoorLayout.getWidth();
            }
        }
        boolean support = paddingScope >= 0 && paddingScope <= threshold;
        if (!support) {
            LogM.e(TAG, "checkHorizontalScope Failed: " + name + " is out of range");
        }
        return support;
    }

    /**
     * Selects the building's current floor in the list, creating or reusing its adapter, sizes the
     * list and shows the control. It uses listView, indoorLayout and density, so it must run after
     * initView.
     */
    private void refreshFloors(IndoorBuilding building) {
        String buildingId = building.getBuildingId();
        String currFloorName = building.getCurrFloorName();
        String[] floorNames = building.getFloorNames();
        int floorNumber = -1;
        // Linear search for the current floor's index; a name missing from floorNames leaves -1,
        // and the refresh is skipped without hiding the control.
        for (int i = 0; i < floorNames.length; i++) {
            if (currFloorName.equals(floorNames[i])) {
                floorNumber = i;
                break;
            }
        }
        if (floorNumber == -1) {
            LogM.i(TAG, "current floor number is not correct");
            return;
        }
        com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter indoorFloorAdapter;
        if (floorAdapters.containsKey(buildingId)) {
            indoorFloorAdapter = floorAdapters.get(buildingId);
            if (indoorFloorAdapter != null) {
                int oldFloorNumber = indoorFloorAdapter.getSelectedIndex();
                // Nothing to redraw when the control is already shown on the same floor.
                if ((indoorLayout.getVisibility() == View.VISIBLE) && (oldFloorNumber == floorNumber)) {
                    return;
                }
                indoorFloorAdapter.setSelectedIndex(floorNumber);
                // clearHighlight is called only when the control is hidden, after the new index is
                // set; a visible control keeps its highlight state.
                if (indoorLayout.getVisibility() != View.VISIBLE) {
                    indoorFloorAdapter.clearHighlight();
                }
            }
        } else {
            // First visit to this building: the adapter starts on the index just found and takes
            // the current dark mode.
            indoorFloorAdapter = new com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter(context,
                Arrays.asList(floorNames),
                floorNumber,
                buildingId,
                darkMode);
            floorAdapters.put(buildingId, indoorFloorAdapter);
        }

        // With up to three floors the list is 40 dp per floor; otherwise it is a fixed 150 dp.
        // Example at density 2.0: 3 floors give 240 px and 6 floors give 300 px.
        if (floorNames.length < 4) {
            listView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (floorNames.length * 40 * density)));
        } else {
            listView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * density)));
        }

        // The adapter is set again even when reused, and setSelection positions the list at the
        // current floor's row.
        listView.setAdapter(indoorFloorAdapter);
        listView.setSelection(floorNumber);
        if (indoorLayout.getVisibility() != View.VISIBLE) {
            indoorLayout.setVisibility(View.VISIBLE);
        }
        LogM.d(TAG, "refresh indoor control finish");
    }

    /**
     * Checks left and right against width and bottom and top against height; evaluation stops at
     * the first failure, so only that margin is logged.
     */
    private boolean checkPadding(int left, int top, int right, int bottom) {
        return checkHorizontalScope("padding start", left) && checkHorizontalScope("padding end", right)
            && checkVerticalScope("padding bottom", bottom) && checkVerticalScope("padding top", top);
    }

    /**
     * Same rule as checkHorizontalScope but with heights: from 0 up to the parent height minus the
     * control height, and only 0 when there is no ViewGroup parent.
     */
    private boolean checkVerticalScope(String name, int paddingScope) {
        int threshold = 0;
        if (indoorLayout != null) {
            if (indoorLayout.getParent() instanceof ViewGroup) {
                threshold = ((ViewGroup) indoorLayout.getParent()).getHeight() - indoorLayout.getHeight();
            }
        }
        boolean support = paddingScope >= 0 && paddingScope <= threshold;
        if (!support) {
            LogM.e(TAG, "checkVerticalScope Failed: " + name + " is out of range");
        }
        return support;
    }

    /**
     * Runs through the task that updateBuilding posts; it is skipped until getView has created the
     * layout, then runs the setup before refreshing.
     */
    private void refreshView(IndoorBuilding indoorBuilding) {
        LogM.v(TAG, "refresh indoor control view");
        if (indoorLayout == null) {
            return;
        }
        initView();
        refreshFloors(indoorBuilding);
    }

    /**
     * Inflated with no parent, so the XML root's layout params are dropped and initView supplies
     * them; each call inflates a new view and replaces indoorLayout.
     */
    private LinearLayout createLayout() {
        indoorLayout = (LinearLayout) LayoutInflater
            .from(context)
            .inflate(R.layout.layout_indoor_select, null);
        return indoorLayout;
    }

    /**
     * One-time setup of margins, click handling, layout params and dark styling.
     */
    private void initView() {
        if (initialized) {
            return;
        }
        LogM.d(TAG, "init indoor view");
        synchronized (initLock) {
            density = DeviceInfoUtil.getDensity(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeResource(context.getResources(), R.drawable.hw_icon_logo_light, options);
            // The default bottom margin clears the logo: bitmap height plus legal_margin_bottom
            // plus 12 dp. Example: a 48 px logo, a 30 px resource and density 3.0 give 48 + 30 +
            // 36 = 114 px.
            marginBottom = options.outHeight + context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_bottom) + (int) (12.0f * density);
            marginStart = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_start);
            marginTop = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_top);
            marginEnd = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_end);
            // The second child of the inflated layout is the floor list.
            listView = (ListView) indoorLayout.getChildAt(1);
            // A click highlights the row and refreshes the list; the map is asked to switch only
            // when the floor changed and the map has not been garbage collected.
            listView.setOnItemClickListener((parent, view, position, ignoredId) -> {
                LogM.v(TAG, "indoor control click: " + position);
                if (parent == null || parent.getAdapter() == null) {
                    return;
                }
                com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter adapter = (com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter) parent.getAdapter();
                int oldFloorNumber = adapter.getSelectedIndex();
                adapter.highlightSelected(position);
                adapter.notifyDataSetChanged();
                if (oldFloorNumber != position && mapRef != null && mapRef.get() != null) {
                    ((HWMap) mapRef.get()).switchIndoorFloor(adapter.getSelectedName(), adapter.getItemAt(position));
                }
            });
            // Fixed 40 dp width and content height; applyMargins fills in the margins and gravity.
            layoutParams = new FrameLayout.LayoutParams(((int) (40 * density)), ViewGroup.LayoutParams.WRAP_CONTENT);
            applyMargins();
            // Only the dark case changes assets here; in light mode the inflated layout keeps its
            // own background and images.
            if (darkMode) {
                indoorLayout.setBackgroundResource(R.drawable.shape_indoor_dark);
                ((ImageView) indoorLayout.getChildAt(0)).setImageResource(
                    R.drawable.ic_public_arrow_up_dark_0);
                ((ImageView) indoorLayout.getChildAt(2)).setImageResource(
                    R.drawable.ic_public_arrow_up_dark_0);
            }
            indoorLayout.setLayoutParams(layoutParams);
            initialized = true;
        }
    }

    /**
     * Copies the four margin fields into layoutParams and places the control at the start and
     * bottom of its FrameLayout parent.
     */
    private void applyMargins() {
        layoutParams.setMarginStart(marginStart);
        layoutParams.setMarginEnd(marginEnd);
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = marginBottom;
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
    }

    /**
     * Checks indoorLayout again because release may run between hideAsync posting this and it
     * running.
     */
    private void hide() {
        if (indoorLayout == null) {
            return;
        }
        indoorLayout.setVisibility(View.GONE);
    }

    /**
     * Get indoor control view
     * @return LinearLayout
     */
    public LinearLayout getView() {
        return createLayout();
    }

    /**
     * Set top, bottom, left and right padding of indoor control
     *
     * @param left Left distance
     * @param top Top distance
     * @param right Right distance
     * @param bottom Bottom distance
     */
    public void setPadding(int left, int top, int right, int bottom) {
        // Before getView runs, padding requests are dropped, not stored.
        if (null == indoorLayout) {
            return;
        }
        // Setup runs first so that layoutParams exists when the margins are applied.
        initView();
        // All four values must pass; one out-of-range value keeps the previous margins on every
        // side.
        if (checkPadding(left, top, right, bottom)) {
            marginStart = left;
            marginTop = top;
            marginEnd = right;
            marginBottom = bottom;
            applyMargins();
            indoorLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Update indoor building
     *
     * @param indoorBuilding indoor building
     */
    public void updateBuilding(IndoorBuilding indoorBuilding) {
        // The refresh is handed to MainThreadExecutor instead of running inline, and the building
        // is read only when that task runs.
        MainThreadExecutor.execute(() -> refreshView(indoorBuilding));
    }

    /**
     * Set map, set HWMap to indoor building cache. The indoor building cache contains HWMap. Set HWMap here.
     *
     * @param map map
     */
    public void setMap(HWMap map) {
        // A weak reference, so this cache does not keep the map alive; floor clicks are ignored
        // once the map is garbage collected.
        mapRef = new WeakReference<>(map);
    }

    /**
     * Set dark mode
     *
     * @param darkMode dark mode
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        // With no list adapter the control has not been refreshed yet; the stored flag is applied
        // during the later setup.
        if (indoorLayout == null
                || listView == null
                || listView.getAdapter() == null) {
            return;
        }
        if (darkMode) {
            indoorLayout.setBackgroundResource(R.drawable.shape_indoor_dark);
            ((ImageView) indoorLayout.getChildAt(0)).setImageResource(R.drawable.ic_public_arrow_up_dark_0);
            ((ImageView) indoorLayout.getChildAt(2)).setImageResource(R.drawable.ic_public_arrow_up_dark_0);
        } else {
            indoorLayout.setBackgroundResource(R.drawable.shape_indoor);
            ((ImageView) indoorLayout.getChildAt(0)).setImageResource(R.drawable.ic_public_arrow_up_0);
            ((ImageView) indoorLayout.getChildAt(2)).setImageResource(R.drawable.ic_public_arrow_up_0);
        }
        // Only the adapter attached to the list is updated; cached adapters of other buildings
        // keep the flag they were built with.
        com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter indoorFloorAdapter = (com.huawei.hms.maps.provider.adapter.IndoorFloorAdapter) listView.getAdapter();
        indoorFloorAdapter.setDark(darkMode);
        indoorFloorAdapter.notifyDataSetChanged();
    }

    /**
     * Release relative resource.
     */
    public void release() {
        // Drops references so the view, context and map can be garbage collected; initialized
        // stays true.
        layoutParams = null;
        indoorLayout = null;
        listView = null;
        context = null;
        floorAdapters.clear();
        mapRef = null;
    }

    /**
     * Reports GONE when no layout exists, the same value hide sets.
     */
    public int getVisibility() {
        if (indoorLayout != null) {
            return indoorLayout.getVisibility();
        }
        return View.GONE;
    }

    public void hideAsync() {
        // Checked before posting so no task is queued when there is no view; hide checks again
        // when it runs.
        if (indoorLayout != null) {
            MainThreadExecutor.execute(this::hide);
        }
    }
}
