package com.huawei.hms.maps.provider.copyright;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.cache.ServerUrlCache;
import com.huawei.hms.maps.foundation.utils.CountryCodeUtil;
import com.huawei.hms.maps.provider.consts.CopyrightColors;
import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.utils.LogM;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class BaseCopyrightDelegate {
    private static final String TAG = "BaseCopyrightDelegate";

    /**
     * Drawable of the current base logo; restoreLogoRunnable and updateLogo read it to put the
     * logo back or to pick the matching dark or light alternate.
     */
    private int logoResId;
    public ImageView logoView;
    private int logoStyle;

    public LinearLayout copyrightLayout;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Default placement, restored by reset.
     */
    public int gravity = Gravity.START | Gravity.BOTTOM;
    /**
     * -1 marks a margin not yet set; createLayout fills each one still at -1 from its dimension
     * resource.
     */
    private int marginStart = -1;
    private int marginTop = -1;
    private int marginEnd = -1;
    public int marginBottom = -1;
    /**
     * 0 means not yet measured; the scope checks compute these bounds from the parent's size once
     * the layout is attached.
     */
    private int maxHorizontalOffset = 0;
    private int maxVerticalOffset = 0;
    /**
     * Logo state as last requested; setLogoVisible sets it before its posted update runs, and
     * restoreLogoRunnable sets it back to true.
     */
    private boolean visible = true;
    private boolean darkMode = false;
    private CopyrightDialog dialog;
    public Context context;
    public LayoutInflater inflater;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the delegate, so
     * posted logo updates and the restore run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Puts the base logo back and marks it visible; scheduleLogoRestore posts it with a delay, and
     * updateLogo(true) cancels it.
     */
    private final Runnable restoreLogoRunnable = new Runnable() {
        @Override
        public void run() {
            logoView.setImageResource(logoResId);
            visible = true;
        }
    };

    public BaseCopyrightDelegate(Context context, int style) {
        this.context = context;
        this.logoStyle = style;
    }

    private LinearLayout createLayout(Context context) {
        if (marginStart == -1) {
            marginStart = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_start);
        }
        if (marginTop == -1) {
            marginTop = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_top);
        }
        if (marginEnd == -1) {
            marginEnd = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_end);
        }
        if (marginBottom == -1) {
            marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_bottom);
        }

        // inflater is set only here, and showDialog cannot build its dialog while it is null.
        inflater = LayoutInflater.from(context);
        copyrightLayout = new LinearLayout(context);
        // Created here but not attached; applyLayoutParams attaches it once gravity or padding is
        // applied.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        logoView = new ImageView(context);
        logoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setDefaultLogo();
        copyrightLayout.addView(logoView);

        // hook for subclasses to add their own views to the layout
        onLayoutCreated();

        return copyrightLayout;
    }

    /**
     * Called after the logo is added, so views added by a subclass come after it in the horizontal
     * LinearLayout.
     */
    public void onLayoutCreated() {
    }

    /**
     * Hook called when the Petal Maps entry of the dialog is clicked, before the dialog is dismissed.
     * Does nothing by default.
     */
    public void onPetalMapsClickHook() {
    }

    /**
     * Hook called when the legal entry of the dialog is clicked, before the dialog is dismissed.
     * Does nothing by default.
     */
    public void onLegalClickHook() {
    }

    /**
     * Sets whether the dialog uses the dark style and refreshes an already created dialog.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        if (dialog != null) {
            updateLegalLayout(dialog.getContentView());
        }
    }

    /**
     * Get current popup is dark mode.
     *
     * @return is dark mode
     */
    public boolean isDarkMode() {
        return darkMode;
    }

    /**
     * Styles 1, 3 and 5 select the dark logo and any other value the light one; for example, style
     * 3 gives dark and style 4 gives light.
     */
    public void setLogoThemeOdd(int mapStyle) {
        if (copyrightLayout == null) {
            return;
        }

        switch (mapStyle) {
            case 1:
            case 3:
            case 5:
                logoResId = R.drawable.hw_icon_logo_dark;
                break;
            default:
                logoResId = R.drawable.hw_icon_logo_light;
                break;
        }

        logoView.setImageResource(logoResId);
    }

    /**
     * Mirror of setLogoThemeOdd: styles 2, 4 and 6 get the dark logo, so style 4 gives dark here
     * but light there. Both methods do nothing before the layout exists.
     */
    public void setLogoThemeEven(int mapStyle) {
        if (copyrightLayout == null) {
            return;
        }

        switch (mapStyle) {
            case 2:
            case 4:
            case 6:
                logoResId = R.drawable.hw_icon_logo_dark;
                break;
            default:
                logoResId = R.drawable.hw_icon_logo_light;
                break;
        }

        logoView.setImageResource(logoResId);
    }


    /**
     * The style is stored, but setDefaultLogo selects the light logo whatever the value.
     */
    public void setLogoStyle(int style) {
        if (copyrightLayout == null) {
            return;
        }
        logoStyle = style;
        setDefaultLogo();
    }

    /**
     * A call that repeats the current state is ignored; the flag changes at once, while the
     * drawable swap is posted to the handler's thread.
     */
    public void setLogoVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }

        if (copyrightLayout == null) {
            return;
        }

        handler.post(() -> updateLogo(visible));
        this.visible = visible;
    }

    /**
     * Showing cancels any pending restore first, so an earlier scheduleLogoRestore cannot fire
     * later; hiding swaps in the alternate logo, dark or light to match the base logo.
     */
    private void updateLogo(boolean visible) {
        if (visible) {
            handler.removeCallbacks(restoreLogoRunnable);
            logoView.setImageResource(logoResId);
        } else {
            if (logoResId == R.drawable.hw_icon_logo_dark) {
                logoView.setImageResource(R.drawable.hw_icon_navinfo_logo_dark);
            } else {
                logoView.setImageResource(R.drawable.hw_icon_navinfo_logo_light);
            }
        }
    }

    /**
     * Removing before posting restarts the 2000 ms timer, so repeated calls leave a single restore
     * that runs 2 s after the last call. Does nothing while the logo is shown or before the layout
     * exists.
     */
    public void scheduleLogoRestore() {
        if (visible) {
            return;
        }

        if (copyrightLayout == null) {
            return;
        }

        handler.removeCallbacks(restoreLogoRunnable);
        handler.postDelayed(restoreLogoRunnable, 2000L);
    }

    private void setDefaultLogo() {
        logoResId = R.drawable.hw_icon_logo_light;
        logoView.setImageResource(logoResId);
    }

    /**
     * The check runs on the stored margins, not on the new gravity: before createLayout they are
     * still -1, fail the range check, and the gravity stays unchanged.
     */
    public void setGravity(int gravity) {
        if (!checkPadding(marginStart, marginTop, marginEnd, marginBottom)) {
            return;
        }
        this.gravity = gravity;
        applyLayoutParams();
    }

    /**
     * Returns false and changes nothing when there is no layout or any margin is out of range; on
     * success all four margins are stored and applied together.
     */
    public boolean setPadding(int marginStart, int marginTop, int marginEnd, int marginBottom) {
        if (copyrightLayout == null) {
            return false;
        }
        if (checkPadding(marginStart, marginTop, marginEnd, marginBottom)) {
            this.marginStart = marginStart;
            this.marginTop = marginTop;
            this.marginEnd = marginEnd;
            this.marginBottom = marginBottom;
            applyLayoutParams();
            return true;
        }
        return false;
    }

    /**
     * Stops at the first failing margin, so at most one range error is logged per call.
     */
    private boolean checkPadding(int marginStart, int marginTop, int marginEnd, int marginBottom) {
        return checkHorizontalScope("paddingStart", marginStart)
                && checkHorizontalScope("paddingEnd", marginEnd)
                && checkVerticalScope("paddingBottom", marginBottom)
                && checkVerticalScope("paddingTop", marginTop);
    }

    private boolean checkHorizontalScope(String label, int margin) {
        // 横向边界未初始化时，按父布局尺寸计算
        if (maxHorizontalOffset == 0 && copyrightLayout != null
                && copyrightLayout.getParent() instanceof ViewGroup) {
            // The bound is computed only while it is 0, so once set it keeps its first measured
            // value; a result of 0 is measured again on the next check.
            ViewGroup group = (ViewGroup) copyrightLayout.getParent();
            // 放最大值 = 控件宽度 - copyright控件宽度
            maxHorizontalOffset = group.getWidth() - copyrightLayout.getWidth();
        }

        // The allowed range is 0 up to the bound, inclusive: parent width 1080 minus layout width
        // 200 gives 880, so 880 passes and 900 fails. While the layout is detached the bound stays
        // 0 and only 0 passes.
        boolean r = margin >= 0 && margin <= maxHorizontalOffset;
        if (!r) {
            LogM.e(TAG, "checkHorizontalScope Failed: " + label + " is out of range");
        }
        return r;
    }

    private boolean checkVerticalScope(String label, int margin) {
        // 纵向边界未初始化时，按父布局尺寸计算
        if (maxVerticalOffset == 0 && copyrightLayout != null
                && copyrightLayout.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) copyrightLayout.getParent();
            // 放最大值 = 控件高度 - copyright控件高度
            maxVerticalOffset = group.getHeight() - copyrightLayout.getHeight();
        }

        // Same rule vertically: parent height 1920 minus layout height 100 allows top and bottom
        // margins from 0 to 1820.
        boolean r = margin >= 0 && margin <= maxVerticalOffset;
        if (!r) {
            LogM.e(TAG, "checkVerticalScope Failed: " + label + " is out of range");
        }
        return r;
    }

    /**
     * Skipped without notice when the layout, its params or the context is missing, for example
     * after reset.
     */
    private void applyLayoutParams() {
        if (copyrightLayout == null || layoutParams == null || context == null) {
            return;
        }
        applyGravity(gravity);
        layoutParams.gravity = gravity;
        // Setting the params again is what makes the view pick up the new gravity and margins.
        copyrightLayout.setLayoutParams(layoutParams);
    }

    /**
     * Expects layoutParams to be non-null, since it is used without a check. Top gravities return
     * early after clearing the bottom margin, bottom gravities break out to clear the top margin,
     * and any other gravity leaves all margins unchanged.
     */
    public void applyGravity(int gravity) {
        switch (gravity) {
            case Gravity.START | Gravity.TOP:
                layoutParams.setMarginStart(marginStart);
                layoutParams.topMargin = marginTop;
                layoutParams.setMarginEnd(0);
                layoutParams.bottomMargin = 0;
                return;
            case Gravity.END | Gravity.TOP:
                layoutParams.setMarginEnd(marginEnd);
                layoutParams.topMargin = marginTop;
                layoutParams.bottomMargin = 0;
                layoutParams.setMarginStart(0);
                return;
            case Gravity.START | Gravity.BOTTOM:
                layoutParams.setMarginStart(marginStart);
                layoutParams.bottomMargin = marginBottom;
                layoutParams.setMarginEnd(0);
                break;
            case Gravity.END | Gravity.BOTTOM:
                layoutParams.setMarginEnd(marginEnd);
                layoutParams.bottomMargin = marginBottom;
                layoutParams.setMarginStart(0);
                break;
            // Centered horizontally, so only the bottom margin is kept.
            case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                layoutParams.setMarginStart(0);
                layoutParams.bottomMargin = marginBottom;
                layoutParams.setMarginEnd(0);
                break;
            default:
                LogM.d(TAG, "gravity is other");
                return;
        }
        // Reached only by the three bottom cases.
        layoutParams.topMargin = 0;
    }

    public LinearLayout createLayoutView() {
        return createLayout(context);
    }

    /**
     * Clears the views, params, pending restore, gravity, dialog and context; margins, cached
     * bounds, logo drawable, visibility flag and inflater are kept.
     */
    public void reset() {
        layoutParams = null;
        copyrightLayout = null;
        handler.removeCallbacks(restoreLogoRunnable);
        gravity = Gravity.START | Gravity.BOTTOM;
        // A dialog that is showing is dismissed before the reference is dropped, so it does not
        // stay on screen.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        context = null;
    }

    private void onDismissClicked(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onPetalMapsClicked(View view) {
        onPetalMapsClickHook();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onLegalClicked(View view) {
        onLegalClickHook();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Static entry points that let other objects holding a delegate reach the private click
     * handlers; each hook runs before the dialog is dismissed.
     */
    public static void handlePetalMapsClick(BaseCopyrightDelegate delegate, View view) {
        delegate.onPetalMapsClicked(view);
    }

    public static void handleLegalClick(BaseCopyrightDelegate delegate, View view) {
        delegate.onLegalClicked(view);
    }

    public static void handleDismissClick(BaseCopyrightDelegate delegate, View view) {
        delegate.onDismissClicked(view);
    }

    /**
     * Builds the dialog on the first call and reuses it after that; each show reports success, and
     * any failure to build or show reports failed.
     */
    public void showDialog() {
        try {
            if (dialog == null) {
                Context context = resolveContext();
                // Needs both a context and the inflater, and the inflater exists only after
                // createLayoutView.
                if (context != null && inflater != null) {

                    ViewGroup copyrightView = (ViewGroup) inflater.inflate(R.layout.layout_copyright_dialog, null);
                    // Styled before the dialog is created, so it opens in the current dark or
                    // light look.
                    updateLegalLayout(copyrightView);

                    // 判断是国内还是国外
                    String cachedLocale = CountryCodeUtil.getCountryCode();
                    LogM.d(TAG, "country code is " + cachedLocale);
                    // 地图服务 布局 国内不显示
                    FrameLayout llPetalMap = copyrightView.findViewById(R.id.copyright_dialog_petal_maps);
                    // 地图声明
                    TextView tvMapStatement = copyrightView.findViewById(R.id.tvMapStatement);
                    // 取消按钮
                    TextView dialogCancel = copyrightView.findViewById(R.id.copyright_dialog_cancel);
                    // For country code CN or cn, the same text and visibility changes as
                    // setStatementText are made right away.
                    if (cachedLocale != null && (cachedLocale.equals("CN") || cachedLocale.equals("cn"))) {
                        tvMapStatement.setText("地图数据版权声明");
                        llPetalMap.setVisibility(View.GONE);
                        dialogCancel.setText("取消");
                    } else {
                        // Other regions ask ServerUrlCache for the server address asynchronously;
                        // only a non-empty URL containing drcn applies the changes, posted to the
                        // handler's thread because the callback's thread is not controlled here.
                        ServerUrlCache.fetchServerAddress(new ServerUrlCache.GrsUrlCallback() {
                            @Override
                            public void success(String serverUrl) {
                                if (TextUtils.isEmpty(serverUrl)) {
                                    return;
                                }
                                if (serverUrl.contains("drcn")) {
                                    handler.post(() -> setStatementText(tvMapStatement, llPetalMap, dialogCancel));
                                }
                            }
                        });
                    }

                    copyrightView.findViewById(R.id.copyright_dialog_legal)
                            .setOnClickListener(new LegalClickListener(this, 0));
                    llPetalMap.setOnClickListener(new SdkCopyrightClicks(this, 3));
                    dialogCancel.setOnClickListener(new OptionsClickListener(this, 0));

                    dialog = new CopyrightDialog(context, copyrightView);
                } else {
                    LogM.e(TAG, "onLegalMarkClicked: create copyright dialog failed: appContext == null");
                }
            }
            // dialog is still null when building was skipped, so control falls through to the
            // failed report.
            if (dialog != null) {
                dialog.show();
                CopyrightEventReporter.report("logo", "success");
                return;
            }
        } catch (Exception e) {
            // Exceptions from building or showing are logged, then control falls through to the
            // failed report.
            LogM.e(TAG, "show copyright dialog failed: " + e.getMessage(), true);
        }
        CopyrightEventReporter.report("logo", "failed");
    }

    /**
     * Null-guarded because it runs from a posted callback some time after the views were looked
     * up.
     */
    private void setStatementText(TextView tvMapStatement, FrameLayout llPetalMap, TextView dialogCancel) {
        if (tvMapStatement != null) {
            tvMapStatement.setText("地图数据版权声明");
        }
        if (llPetalMap != null) {
            llPetalMap.setVisibility(View.GONE);
        }
        if (dialogCancel != null) {
            dialogCancel.setText("取消");
        }
    }

    private void updateLegalLayout(ViewGroup copyrightView) {
        boolean isDark = isDarkMode();
        try {
            LinearLayout rootLayout = (LinearLayout) copyrightView.getChildAt(0);
            ImageView ivMapLogo = (ImageView) rootLayout.getChildAt(0);
            FrameLayout ftlMapPetalMap = (FrameLayout) rootLayout.getChildAt(1);
            FrameLayout ftlPetalMap = (FrameLayout) rootLayout.getChildAt(2);
            TextView tvCopyright = (TextView) rootLayout.getChildAt(3);
            TextView dialogLegal = (TextView) ftlMapPetalMap.getChildAt(0);
            TextView dialogPetal = (TextView) ftlPetalMap.getChildAt(0);
            ImageView dialogLegalArrow = (ImageView) ftlMapPetalMap.getChildAt(1);
            ImageView dialogPetalArrow = (ImageView) ftlPetalMap.getChildAt(1);

            rootLayout.setBackgroundResource(isDark ? R.drawable.shape_copyright_dialog_dark : R.drawable.shape_copyright_dialog_light);

            dialogLegal.setTextColor(isDark ? CopyrightColors.TEXT_DARK : CopyrightColors.TEXT_LIGHT);
            dialogPetal.setTextColor(isDark ? CopyrightColors.TEXT_DARK : CopyrightColors.TEXT_LIGHT);
            tvCopyright.setTextColor(isDark ? CopyrightColors.COPYRIGHT_TEXT_DARK : CopyrightColors.COPYRIGHT_TEXT_LIGHT);

            ivMapLogo.setImageResource(isDark ? R.drawable.hw_icon_logo_dark_noborder : R.drawable.hw_icon_logo_light_noborder);

            dialogLegalArrow.setImageResource(isDark ? R.drawable.icon_next_dark : R.drawable.icon_next_light);
            dialogPetalArrow.setImageResource(isDark ? R.drawable.icon_next_dark : R.drawable.icon_next_light);
        } catch (Throwable e) {
            LogM.e(TAG, "Error updating legal layout.");
        }
    }

    /**
     * Starts from the app context and, when it is an Application, prefers the activity from
     * getCurrentActivity; otherwise it returns the app context, which can be null.
     */
    public Context resolveContext() {
        Context context = MapClientIdentify.getAppContext();
        if (context instanceof Application) {
            LogM.i(TAG, "appContext instanceof Application");
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                context = currentActivity;
            }
        }
        return context;
    }

    /**
     * Reads ActivityThread's private mActivities map by reflection and returns the activity of the
     * first record whose paused flag is false, in the map's iteration order; an empty map or no
     * unpaused record gives null.
     */
    public Activity getCurrentActivity() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object activityThread2 = activityThread.getMethod("currentActivityThread").invoke(null);
            Field mActivitiesField = activityThread.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activities = (Map) mActivitiesField.get(activityThread2);
            if (null != activities && activities.size() < 1) {
                return null;
            }
            for (Object o : activities.values()) {
                Class activityClientRecordClass = o.getClass();
                Field pausedField = activityClientRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(o)) {
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(o);
                    return activity;
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged and the method returns null.
            LogM.e(TAG, "ClassNotFoundException: ");
        } catch (NoSuchMethodException e) {
            LogM.e(TAG, "NoSuchMethodException: ");
        } catch (IllegalAccessException e) {
            LogM.e(TAG, "IllegalAccessException: ");
        } catch (InvocationTargetException e) {
            LogM.e(TAG, "InvocationTargetException: ");
        } catch (NoSuchFieldException e) {
            LogM.e(TAG, "NoSuchFieldException: ");
        }
        return null;
    }

    /**
     * A missing UiModeManager or any mode other than watch selects the phone delegate.
     */
    public static BaseCopyrightDelegate createDelegate(Context context, int style) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
            // 手表模式使用手表专用代理
            return new WatchCopyrightDelegate(context, style);
        } else {
            // 其余模式使用手机代理
            return new PhoneCopyrightDelegate(context, style);
        }
    }
}
