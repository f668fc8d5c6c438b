/*
 * Lifecycle callbacks that put an app lock around activities. A count of started activities shows
 * when the app goes to the background and when it returns. On going to the background, it records
 * the time in preferences and, if the lock is enabled, lays an opaque cover over the top activity.
 * On return, shouldLock compares the time away with the configured interval and sets lockPending.
 * The next eligible resumed activity turns that flag into a passcode screen. A camera capture from
 * the picker is tracked through captureInProgress, captureStopped and savedBackgroundAt, so a trip
 * to the camera does not count as backgrounding.
 */
package app.closet.support;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.WeakHashMap;

import app.dispatch.DelayedTask;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import ae.a_2;
import session.UserSession;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.PasscodeEntryActivity;
import tech.weldator.simplecloset.feature.SplashActivity;
import tech.weldator.simplecloset.models.AppLockPasscodeMode;
import tech.weldator.simplecloset.models.net.User;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import androidx.core.content.ContextCompat;

public final class AppLockCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final AppLockCallbacks INSTANCE = new AppLockCallbacks();
    /**
     * Number of activities between onActivityStarted and onActivityStopped. The moves to and from
     * zero mark the app entering the foreground or the background.
     */
    public static int startedCount;
    /**
     * Background time read from preferences when a capture starts. It is written back on return so
     * the camera trip is not counted, and it is null otherwise.
     */
    public static Long savedBackgroundAt;
    /**
     * Set when the app goes to the background while a capture is in progress. Only when this and
     * captureInProgress are both set is the next foreground entry treated as a return from the
     * camera.
     */
    public static boolean captureStopped;
    public static boolean captureInProgress;
    /**
     * Last resumed activity, held weakly. onActivityStopped puts the cover on it when it is still
     * alive.
     */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Set when an unlock passcode screen is launched or resumes. While it is set, foreground entry
     * clears lockPending and onActivityResumed launches no second screen.
     */
    public static boolean passcodeShowing;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cover view added to each activity's decor view, at most one per activity. Weak keys let an
     * entry go when its activity is collected.
     */
    public static final WeakHashMap<Activity, View> coverViews = new WeakHashMap<>();
    /**
     * Last capture URI seen for each picker activity, so the same capture is not scheduled twice.
     */
    public static final WeakHashMap<Activity, Uri> capturedUris = new WeakHashMap<>();
    public static WeakReference<PasscodeEntryActivity> passcodeActivity = new WeakReference<>(null);
    /**
     * Posted 5000 ms after a capture is detected. It is removed when the app goes to the
     * background during that capture or returns from it.
     */
    public static final DelayedTask resetCaptureTask = DelayedTask.CLEAR_RETRY;
    /**
     * Set on foreground entry from shouldLock, and cleared by the resume that launches or shows
     * the unlock screen.
     */
    public static boolean lockPending;
    /**
     * Set when the last activity stops only for a configuration change, so the restart that
     * follows skips the lock check.
     */
    public static boolean configurationChanging;
    public static boolean locked;
    /* Set once App has registered these callbacks. */
    public static boolean registered;

    /* Keeps the previous background time so a camera capture does not trigger the lock. */
    public final void scheduleLock() {
        // Called from onActivityStopped before the new background time is written, so this still
        // reads the time from before the capture.
        savedBackgroundAt = SharedPreferencesUtils.instance.getAppLockLastBackgroundAtMillis2();
        captureInProgress = true;
        captureStopped = false;
        // Removing before posting keeps a single pending timer even if captures are detected back
        // to back.
        handler.removeCallbacks(resetCaptureTask);
        handler.postDelayed(resetCaptureTask, 5000L);
    }

    public final void removeAllCovers() {
        Set<Activity> keySet = coverViews.keySet();
        // Iterates a copy because removeCover removes entries from coverViews; walking the live
        // key set while removing would throw ConcurrentModificationException.
        for (Activity activity : CollectionsKt.toList(keySet)) {
            removeCover(activity);
        }
    }

    public final void removeCover(Activity activity) {
        View remove = coverViews.remove(activity);
        if (remove != null) {
            ViewParent parent = remove.getParent();
            // A cover that is already detached is only dropped from the map.
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(remove);
            }
        }
    }

    /**
     * The lock must be enabled, a passcode credential stored and a background time recorded, and
     * the session must allow it. No session means not allowed, a session without a user means
     * allowed, and otherwise the user's premium status decides. Example: with an interval of 30 s
     * and a background time 45000 ms ago, 45000 > 30000, so the result is true; at exactly 30000
     * it is false.
     */
    public final boolean shouldLock() {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
        boolean appLockEnabled2 = sharedPreferencesUtils.getAppLockEnabled2();
        boolean lockAllowed = false;
        if (UserSession.current != null) {
            UserSession session = UserSession.current;
            User user;
            if (session != null && (user = session.user) != null) {
                lockAllowed = user.hasPremium();
            } else {
                lockAllowed = true;
            }
        }
        boolean hasAppLockPasscodeCredential = sharedPreferencesUtils.hasAppLockPasscodeCredential();
        Long appLockLastBackgroundAtMillis2 = sharedPreferencesUtils.getAppLockLastBackgroundAtMillis2();
        long appLockIntervalSeconds2 = sharedPreferencesUtils.getAppLockIntervalSeconds2();
        long currentTimeMillis = System.currentTimeMillis();
        if (!appLockEnabled2 || !lockAllowed || !hasAppLockPasscodeCredential || appLockLastBackgroundAtMillis2 == null) {
            return false;
        }
        long elapsed = currentTimeMillis - appLockLastBackgroundAtMillis2;
        // A background time at or after now, as when the clock has moved back, never locks.
        if (elapsed <= 0) {
            return false;
        }
        // A negative interval counts as zero, so any positive time away locks.
        if (appLockIntervalSeconds2 < 0) {
            appLockIntervalSeconds2 = 0;
        }
        // Saturates instead of overflowing when converting seconds to milliseconds
        return elapsed > (appLockIntervalSeconds2 > 9223372036854775L ? Long.MAX_VALUE : appLockIntervalSeconds2 * 1000);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops per-activity state, so a destroyed activity keeps no cover, capture URI or current
        // reference.
        removeCover(activity);
        capturedUris.remove(activity);
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Recorded before either branch, so the cover later goes on the activity the user last
        // saw.
        currentActivity = new WeakReference<>(activity);
        // An unlock passcode screen marks the lock as handled and removes its own cover so it
        // stays visible.
        if ((activity instanceof PasscodeEntryActivity) && ((PasscodeEntryActivity) activity).getMode() == AppLockPasscodeMode.Unlock) {
            lockPending = false;
            passcodeShowing = true;
            passcodeActivity = new WeakReference<>((PasscodeEntryActivity) activity);
            removeCover(activity);
        } else if (lockPending && !passcodeShowing && !(activity instanceof SplashActivity) && !activity.isFinishing()) {
            lockPending = false;
            // Set before starting the screen, so resumes that happen before it appears do not
            // launch a second one.
            passcodeShowing = true;
            activity.startActivity(PasscodeEntryActivity.Companion.createIntent(activity, AppLockPasscodeMode.Unlock));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = startedCount;
        startedCount = count + 1;
        // Only the move up from zero started activities is a return to the foreground.
        if (count == 0) {
            // A restart caused by a configuration change is not a return from the background.
            if (configurationChanging) {
                configurationChanging = false;
            } else if (passcodeShowing) {
                lockPending = false;
            } else if (!captureInProgress || !captureStopped) {
                boolean shouldLock = shouldLock();
                lockPending = shouldLock;
                if (!shouldLock) {
                    removeAllCovers();
                }
            } else {
                // Returning from a camera capture: restore the earlier background time
                Long backgroundAt = savedBackgroundAt;
                // Cancels the timer and clears the capture flags, then writes back the saved time,
                // which may be null. It ends with no lock and no covers.
                handler.removeCallbacks(resetCaptureTask);
                captureInProgress = false;
                captureStopped = false;
                savedBackgroundAt = null;
                SharedPreferencesUtils.instance.setAppLockLastBackgroundAtMillis(backgroundAt);
                lockPending = false;
                removeAllCovers();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ViewGroup viewGroup;
        // Clamped at zero, so an unmatched stop cannot push the count negative and hide the next
        // foreground entry.
        int count = startedCount - 1;
        if (count < 0) {
            count = 0;
        }
        startedCount = count;
        if (count == 0) {
            // The activity is being recreated; onActivityStarted will clear this flag instead of
            // checking the lock.
            if (activity.isChangingConfigurations()) {
                configurationChanging = true;
            } else {
                if (activity instanceof MatisseActivity) {
                    // Detects a new camera capture through the picker's media holder
                    Object result;
                    try {
                        Field[] declaredFields = activity.getClass().getDeclaredFields();
                        int length = declaredFields.length;
                        int index = 0;
                        Field mediaField = null;
                        while (true) {
                            if (index >= length) {
                                break;
                            }
                            Field field = declaredFields[index];
                            // Takes the first declared field whose type is a_2 or a subtype. If
                            // there is none, no capture is detected.
                            if (a_2.class.isAssignableFrom(field.getType())) {
                                mediaField = field;
                                break;
                            }
                            index++;
                        }
                        Uri uri = null;
                        if (mediaField != null) {
                            mediaField.setAccessible(true);
                            Object value = mediaField.get(activity);
                            a_2 media = value instanceof a_2 ? (a_2) value : null;
                            if (media != null) {
                                uri = media.getUri();
                            }
                        }
                        result = uri;
                    } catch (Throwable th) {
                        // Any reflection failure becomes a failed Result, which is treated below
                        // as no URI.
                        result = kotlin.ResultKt.createFailure(th);
                    }
                    Uri capturedUri = (Uri) (result instanceof Result.Failure ? null : result);
                    if (capturedUri != null) {
                        WeakHashMap<Activity, Uri> weakHashMap = capturedUris;
                        // Only a URI that differs from the last one recorded for this activity
                        // starts capture tracking, so repeated stops with the same capture are
                        // ignored.
                        if (!Intrinsics.areEqual(weakHashMap.get(activity), capturedUri)) {
                            weakHashMap.put(activity, capturedUri);
                            scheduleLock();
                        }
                    }
                }
                // The app is leaving during a capture. Marking it stopped lets the next start
                // restore the saved time, and the pending timer is cancelled.
                if (captureInProgress) {
                    captureStopped = true;
                    handler.removeCallbacks(resetCaptureTask);
                }
                SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
                // Written on every real background move, before the enabled check, so shouldLock
                // has a current time.
                sharedPreferencesUtils.setAppLockLastBackgroundAtMillis(System.currentTimeMillis());
                boolean appLockEnabled2 = sharedPreferencesUtils.getAppLockEnabled2();
                UserSession session = UserSession.current;
                boolean lockAllowed = false;
                if (session != null) {
                    User user;
                    if (session != null && (user = session.user) != null) {
                        lockAllowed = user.hasPremium();
                    } else {
                        lockAllowed = true;
                    }
                }
                if (!(appLockEnabled2 && lockAllowed && sharedPreferencesUtils.hasAppLockPasscodeCredential())) {
                    return;
                }
                // Prefers the last resumed activity and falls back to the one just stopped.
                Activity activity2 = currentActivity.get();
                if (activity2 != null) {
                    activity = activity2;
                }
                // Covers the content so it is hidden in the recent apps screen
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    WeakHashMap<Activity, View> weakHashMap2 = coverViews;
                    // Only one cover per activity; a later trip to the background reuses the
                    // existing one.
                    if (!weakHashMap2.containsKey(activity)) {
                        Window window = activity.getWindow();
                        View decorView = window != null ? window.getDecorView() : null;
                        if (decorView instanceof ViewGroup) {
                            viewGroup = (ViewGroup) decorView;
                        } else {
                            viewGroup = null;
                        }
                        if (viewGroup != null) {
                            View view = new View(activity);
                            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.appFront));
                            // Clickable and focusable so touches and focus stop at the cover. The
                            // value 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which
                            // keeps it out of accessibility services.
                            view.setClickable(true);
                            view.setFocusable(true);
                            view.setImportantForAccessibility(4);
                            // -1 is MATCH_PARENT in both directions, so the cover spans the decor
                            // view, and as the last child it draws above the content.
                            viewGroup.addView(view, new ViewGroup.LayoutParams(-1, -1));
                            weakHashMap2.put(activity, view);
                        }
                    }
                }
            }
        }
    }
}
