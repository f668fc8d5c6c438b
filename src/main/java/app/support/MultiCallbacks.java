package app.support;

import app.model2.Category;
import app.model2.Outfit;
import app.model2.Photo;
import app.ui.LegendItemModel;
import app.callbacks.ProductSelectionModel;
import app.options.ColorModel;
import app.options.CurrencyOptionRowModel;
import app.options.LayoutItem;
import app.options.LocationItem;
import app.options.OccasionModel;
import app.options.LanguageModel;
import app.options.SubCategoryModel;
import app.options.WeatherConditionModel;
import app.closet.manage.ManageOptionModel;
import app.report.ReportRow;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundFrameLayout;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.huawei.hms.network.embedded.c7_2;
import com.huawei.hms.network.embedded.p6_2;
import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import io.reactivex.functions.Consumer;

import console.DebugLog;

import emitters.Emitter;
import emitters.EmitterImpl;

import functions.Function2;

import dates.DateUtils;

import holders.StateHolder;

import io.realm.a0_2;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

import state.StateSaver;

import tasks.TaskListener;
import tasks.TaskResult;

import versioning.VersionCache;

import viewholder.ViewBinder;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;
import tech.weldator.simplecloset.models.net.Font;
import tech.weldator.simplecloset.models.net.FontStatus;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.PopupMenuHelper;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.RechargePopup;
import tech.weldator.simplecloset.widget.WeatherMapPopup;

public final class MultiCallbacks implements SQLiteEventStore.a_2, StateSaver, TaskListener, c7_2.b_2, com.huawei.location.lite.common.util.filedownload.f_2, ViewBinder.ViewAction, Consumer, PermissionRequestErrorListener, io.realm.s_2.a_2 {

    public final int type;

    public final Object target;

    /**
     * The type picks the branch in accept, apply, d and bindView; target is cast to a different
     * class in each branch, so it must match the type given.
     */
    public MultiCallbacks(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            // Type 15 forwards the error to the emitter; any other type treats the target as a
            // RechargePopup.
            case 15:
                Emitter emitter = (EmitterImpl) this.target;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                emitter.onError(error);
                return;
            default:
                RechargePopup rechargePopup = (RechargePopup) this.target;
                Intrinsics.checkNotNullParameter(rechargePopup, "this$0");
                TextView loadingLabel = rechargePopup.loadingLabel;
                // The label is still unset before the popup's view is built; using it then throws
                // instead of failing silently.
                if (loadingLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingLabel");
                    throw null;
                }
                loadingLabel.setText(GlobalKt.getFormattedString(R.string.loading_error));
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) obj;
                // Rows are grouped by the long in column 0, and each key's set is created the
                // first time that key appears.
                while (cursor.moveToNext()) {
                    long key = cursor.getLong(0);
                    Set set = (Set) map.get(key);
                    if (set == null) {
                        set = new HashSet();
                        map.put(key, set);
                    }
                    set.add(new SQLiteEventStore.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            default:
                SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) this.target;
                Cursor eventCursor = (Cursor) obj;
                Objects.requireNonNull(sQLiteEventStore);
                // Every row returned is marked dropped with MAX_RETRIES_REACHED, using the id in
                // column 0 and the string in column 1.
                while (eventCursor.moveToNext()) {
                    int eventId = eventCursor.getInt(0);
                    String string = eventCursor.getString(1);
                    sQLiteEventStore.u(eventId, LogEventDropped.Reason.MAX_RETRIES_REACHED, string);
                }
                return null;
        }
    }

    @Override
    public final void d(io.realm.s_2 realm) {
        switch (this.type) {
            case 0:
                List list = (List) this.target;
                Intrinsics.checkNotNullParameter(list, "$toDeleteItems");
                for (Photo photo : (List<Photo>) list) {
                    Intrinsics.checkNotNullParameter(photo, "resource");
                    // A photo with an empty image name has no file to remove but is still passed
                    // to v1.
                    if (!(photo.getImageName().length() == 0)) {
                        String imageName = photo.getImageName();
                        Intrinsics.checkNotNullParameter(imageName, "name");
                        DBHelper dBHelper = DBHelper.instance;
                        // The image lives in a folder named after the realm file plus "-images";
                        // with a directory "/d" and file "main.realm" the path becomes
                        // "/d/main.realm-images/shirt.jpg".
                        String str = dBHelper.getRealmDirectoryPath() + "/" + dBHelper.getRealmFileName(1) + "-images";
                        ando.file.core.a_2.a_5.c(new File(str + "/" + imageName));
                    }
                    a0_2.v1(photo);
                }
                return;
            default:
                ComposeIdeaFragment composeIdeaFragment = (ComposeIdeaFragment) this.target;
                Intrinsics.checkNotNullParameter(composeIdeaFragment, "this$0");
                Outfit outfit = composeIdeaFragment.item;
                // The outfit's items are replaced wholesale by the fragment's list; with no outfit
                // set nothing changes.
                if (outfit != null) {
                    outfit.getItems().clear();
                    outfit.getItems().addAll(composeIdeaFragment.items);
                }
                return;
        }
    }

    @Override
    public final void apply(View view) {
        switch (this.type) {
            case 6: {
                ManageOptionModel manageOptionModel = (ManageOptionModel) this.target;
                ImageView imageView = (ImageView) view;
                io.realm.RealmObject realmTarget = manageOptionModel.target;
                if (realmTarget instanceof Category) {
                    imageView.setVisibility(DateUtils.toVisibility(((Category) realmTarget).isPrimary(), true));
                } else {
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
            case 7: {
                SubCategoryModel subCategoryModel = (SubCategoryModel) this.target;
                TextView textView = (TextView) view;
                textView.setPadding(DateUtils.dpToPx(14), 0, 0, 0);
                textView.setText(subCategoryModel.subCategory.getName());
                return;
            }
            case 8: {
                ColorModel colorModel = (ColorModel) this.target;
                ImageView imageView = (ImageView) view;
                // Selected items go through a_2.o; unselected ones hide the icon. Types 10, 12, 13
                // and 14 follow the same rule.
                if (colorModel.selected) {
                    ai.onnxruntime.a_2.o(imageView, imageView, "it", imageView);
                } else {
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
            case 9: {
                CurrencyOptionRowModel currencyOptionRowModel = (CurrencyOptionRowModel) this.target;
                TextView textView = (TextView) view;
                String str = currencyOptionRowModel.currency.symbol;
                if (str == null) {
                    str = "";
                }
                textView.setText(str);
                return;
            }
            case 10: {
                LanguageModel styleItem = (LanguageModel) this.target;
                ImageView imageView = (ImageView) view;
                if (styleItem.selected) {
                    ai.onnxruntime.a_2.o(imageView, imageView, "it", imageView);
                } else {
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
            case 11: {
                LayoutItem layoutItem = (LayoutItem) this.target;
                ImageView imageView = (ImageView) view;
                ViewExtensionsKt.show(imageView);
                imageView.setImageResource(layoutItem.layout.icon());
                return;
            }
            case 12: {
                LocationItem locationItem = (LocationItem) this.target;
                ImageView imageView = (ImageView) view;
                if (locationItem.selected) {
                    ai.onnxruntime.a_2.o(imageView, imageView, "it", imageView);
                } else {
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
            case 13: {
                OccasionModel occasionModel = (OccasionModel) this.target;
                ImageView imageView = (ImageView) view;
                if (occasionModel.selected) {
                    ai.onnxruntime.a_2.o(imageView, imageView, "it", imageView);
                } else {
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
            case 14: {
                WeatherConditionModel weatherConditionModel = (WeatherConditionModel) this.target;
                ImageView imageView = (ImageView) view;
                if (weatherConditionModel.selected) {
                    ai.onnxruntime.a_2.o(imageView, imageView, "it", imageView);
                } else {
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
            // Type 16 and any type without its own case treat the target as a legend item.
            case 16:
            default: {
                LegendItemModel legendItemModel = (LegendItemModel) this.target;
                view.setBackgroundColor(legendItemModel.color);
                return;
            }
            case 17: {
                CanvasTextSettingPopup.TextFontModel textFontModel = (CanvasTextSettingPopup.TextFontModel) this.target;
                RoundFrameLayout roundFrameLayout = (RoundFrameLayout) view;
                Object obj = textFontModel.font;
                if (obj instanceof Font) {
                    // The frame shows only while a Font is downloading; a font that is not a Font
                    // instance always hides it.
                    roundFrameLayout.setVisibility(DateUtils.toVisibility(((Font) obj).getStatus() == FontStatus.Downloading, true));
                } else {
                    ViewExtensionsKt.hide(roundFrameLayout);
                }
                return;
            }
            case 19: {
                ProductSelectionModel productSelectionModel = (ProductSelectionModel) this.target;
                TextView textView = (TextView) view;
                textView.setText(productSelectionModel.product.getName());
                // Selected products use the primary colour, others text3.
                textView.setTextColor(GlobalKt.getColor(productSelectionModel.selected ? R.color.primary : R.color.text3));
                return;
            }
            case 20: {
                ReportRow reportRow = (ReportRow) this.target;
                TextView textView = (TextView) view;
                textView.setText(reportRow.label);
                return;
            }
        }
    }

    @Override
    public final void onError(DexterError dexterError) {
        WeatherMapPopup weatherMapPopup = (WeatherMapPopup) this.target;
        Intrinsics.checkNotNullParameter(weatherMapPopup, "this$0");
        // The locating flag is cleared before the failure text is shown.
        weatherMapPopup.locating = false;
        ((TextView) weatherMapPopup.findViewById(R.id.locationLabel)).setText(GlobalKt.getFormattedString(R.string.location_failed));
    }

    @Override
    public final boolean c(DownLoadFileBean downLoadFileBean) {
        VersionCache versionCache = (VersionCache) this.target;
        Objects.requireNonNull(versionCache);
        String version = downLoadFileBean.getFileAccessInfo().getVersion();
        boolean updateNeeded = true;
        // With no stored version an update is always needed.
        if (versionCache.hasStoredVersion()) {
            String str = versionCache.storedVersion;
            DebugLog.error("VdrFileManager", "versionNumFromServer is: " + version + ", versionNumSp is: " + str);
            // Versions are compared as strings, not numbers: "10" sorts before "9", so a server
            // "10" against a stored "9" counts as not newer.
            if (version.compareTo(str) <= 0) {
                updateNeeded = false;
            }
        }
        return updateNeeded;
    }

    @Override
    public final Object onTaskDone(TaskResult taskResult) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        // Each finished task lowers the latch by one, whatever the result; waiters resume once the
        // count reaches zero.
        countDownLatch.countDown();
        return null;
    }

    @Override
    public final void saveState(Bundle bundle) {
        ((StateHolder) this.target).delegate.save(bundle);
    }

    @Override
    public final c7_2 create(p6_2 request) {
        return c7_2.a((c7_2) this.target, request);
    }

    public final void showMenu(int position, String str) {
        PopupMenuHelper.dispatchBottomListSelection((Function2) this.target, position, str);
    }
}
