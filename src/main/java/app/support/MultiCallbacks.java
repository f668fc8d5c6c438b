/*
 * Routes several listener interfaces through one object whose int type picks the behaviour and
 * whose target is cast to whatever that behaviour needs. accept(Object) shows a loading-error text
 * on a RechargePopup. d(realm) either handles a list of Photo records or copies a compose
 * fragment's items into its idea. apply(View) binds one view of an option, legend, font, product
 * or report row. onError ends locating on a WeatherMapPopup and shows a failure text, and showMenu
 * forwards to PopupMenuHelper. Each type must be paired with a target of the matching class, or
 * the cast throws ClassCastException.
 */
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
import report.ReportItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundFrameLayout;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function2;

import dates.DateUtils;

import io.realm.a0_2;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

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

public final class MultiCallbacks implements ViewBinder.ViewAction, Consumer, PermissionRequestErrorListener, io.realm.s_2.a_2 {

    /**
     * Only accept, d and apply(View) switch on it. onError always casts the target to
     * WeatherMapPopup and showMenu always casts it to Function2.
     */
    public final int type;

    public final Object target;

    public MultiCallbacks(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            // Type 15 (the emitter's error forward) is in SdkMultiCallbacks; every type here treats
            // the target as a RechargePopup.
            default:
                RechargePopup rechargePopup = (RechargePopup) this.target;
                // The Kotlin check throws NullPointerException naming this$0 if the target is
                // null, before any view work.
                Intrinsics.checkNotNullParameter(rechargePopup, "this$0");
                TextView loadingLabel = rechargePopup.loadingLabel;
                // loadingLabel is late-initialised. Reading it before it is set throws
                // UninitializedPropertyAccessException and no text is set.
                if (loadingLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingLabel");
                    throw null;
                }
                loadingLabel.setText(GlobalKt.getFormattedString(R.string.loading_error));
                return;
        }
    }

    @Override
    public final void d(io.realm.s_2 realm) {
        switch (this.type) {
            case 0:
                // Type 0 expects a list of Photo records and handles them in list order.
                List list = (List) this.target;
                Intrinsics.checkNotNullParameter(list, "$toDeleteItems");
                for (Photo photo : (List<Photo>) list) {
                    Intrinsics.checkNotNullParameter(photo, "resource");
                    // An empty image name skips the file step, but the photo still reaches a0_2.v1
                    // below.
                    if (!(photo.getImageName().length() == 0)) {
                        String imageName = photo.getImageName();
                        Intrinsics.checkNotNullParameter(imageName, "name");
                        DBHelper dBHelper = DBHelper.instance;
                        // The image folder is the Realm file name plus -images, inside the Realm
                        // directory. If the directory is /d and getRealmFileName(1) gives f, image
                        // p.jpg resolves to /d/f-images/p.jpg.
                        String str = dBHelper.getRealmDirectoryPath() + "/" + dBHelper.getRealmFileName(1) + "-images";
                        ando.file.core.a_2.a_5.c(new File(str + "/" + imageName));
                    }
                    a0_2.v1(photo);
                }
                return;
            default:
                // Every type other than 0 takes the target as a ComposeIdeaFragment.
                ComposeIdeaFragment composeIdeaFragment = (ComposeIdeaFragment) this.target;
                Intrinsics.checkNotNullParameter(composeIdeaFragment, "this$0");
                Outfit outfit = composeIdeaFragment.getIdea();
                // With no idea loaded nothing changes. Otherwise the idea's item list is cleared
                // and then refilled from the fragment's current items, not appended to.
                if (outfit != null) {
                    outfit.getItems().clear();
                    outfit.getItems().addAll(composeIdeaFragment.getItems());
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
                // Only a Category can be primary. For any other RealmObject the icon is hidden,
                // while a Category's icon visibility follows isPrimary through
                // DateUtils.toVisibility.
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
                // Left padding is 14 dp converted to pixels, and the other three sides are set to
                // zero, which overrides any padding from the layout.
                textView.setPadding(DateUtils.dpToPx(14), 0, 0, 0);
                textView.setText(subCategoryModel.subCategory.getName());
                return;
            }
            case 8: {
                ColorModel colorModel = (ColorModel) this.target;
                ImageView imageView = (ImageView) view;
                // A selected colour passes the check image to a_2.o and an unselected one hides
                // it. Types 10, 12, 13 and 14 follow the same pattern for their own models.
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
                // A currency without a symbol shows an empty string.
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
                // The icon is made visible on every bind, then takes its image from the layout's
                // icon().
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
            // Type 16 and every unlisted type, such as 15 or 18, treat the target as a
            // LegendItemModel and fill the whole view with its colour.
            case 16:
            default: {
                LegendItemModel legendItemModel = (LegendItemModel) this.target;
                view.setBackgroundColor(legendItemModel.color);
                return;
            }
            case 17: {
                CanvasTextSettingPopup.TextFontModel textFontModel = (CanvasTextSettingPopup.TextFontModel) this.target;
                RoundFrameLayout roundFrameLayout = (RoundFrameLayout) view;
                Object obj = textFontModel.getFont();
                // The indicator's visibility follows whether the Font's status is Downloading. A
                // font object that is not a Font hides it.
                if (obj instanceof Font) {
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
                // Selected products use the primary colour and the rest use text3, both resolved
                // through GlobalKt.getColor.
                textView.setTextColor(GlobalKt.getColor(productSelectionModel.selected ? R.color.primary : R.color.text3));
                return;
            }
            case 20: {
                app.report.ReportGridItem reportRow = (app.report.ReportGridItem) this.target;
                TextView textView = (TextView) view;
                textView.setText(reportRow.getLabel());
                return;
            }
        }
    }

    @Override
    public final void onError(DexterError dexterError) {
        WeatherMapPopup weatherMapPopup = (WeatherMapPopup) this.target;
        Intrinsics.checkNotNullParameter(weatherMapPopup, "this$0");
        // A permission request error ends the locating state first, then replaces the location
        // label with the failure message.
        weatherMapPopup.setLocating(false);
        ((TextView) weatherMapPopup.findViewById(R.id.locationLabel)).setText(GlobalKt.getFormattedString(R.string.location_failed));
    }

    public final void showMenu(int position, String str) {
        // The target's Function2 is passed together with the position and the string to
        // dispatchBottomListSelection.
        PopupMenuHelper.INSTANCE.dispatchBottomListSelection((Function2) this.target, position, str);
    }
}
