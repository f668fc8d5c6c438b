/*
 * Presents the add menus for items, outfits and ideas, and starts the capture, gallery picker, web
 * import and outfit-compose screens behind them. Each add flow first stores a callbacks object in
 * a GlobalCache field (cardStore, accountStore or orderStore), then shows a bottom list whose
 * positions map to actions. The gallery choices all go through showImagePicker. It sorts current
 * media access into Full, Partial or Denied with currentImagePickerAccess, and may ask for
 * permissions through Dexter before launching the picker for a result under a PictureRequestCode.
 * Granted results are checked again by StoragePermissionListener, which either runs the pending
 * launch or shows a settings snackbar.
 */
package tech.weldator.simplecloset.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.collage.CollageLoader
import com.google.android.material.snackbar.Snackbar
import com.google.gson.internal.e_2
import com.huawei.hms.maps.provider.copyright.CopyrightClickListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import com.zhihu.matisse.MimeType
import java.lang.ref.WeakReference
import kotlin.math.min
import appstate.ActivityHolder
import app.model2.Album2
import app.model2.Item
import app.model2.Item2
import app.model2.Occasion
import privolix.PrivoLix
import app.model2.Subcategory
import app.poster.PosterRenderer
import app.closet.support.AppLockCallbacks
import app.closet.support.GlobalCache
import app.closet.support.PremiumGate
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.ImagePickerAccess
import tech.weldator.simplecloset.feature.ComposeOutfitActivity
import tech.weldator.simplecloset.feature.ComposeOutfitMode
import tech.weldator.simplecloset.feature.OutfitRandomRulesActivity
import tech.weldator.simplecloset.feature.WebImportActivity
import tech.weldator.simplecloset.vendors.matisse.LocalizedMatisseActivity
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ProPopupType
import com.blankj.utilcode.util.BarUtils
import androidx.core.content.ContextCompat

/**
 * A stateless singleton: all state it touches lives in GlobalCache, PremiumGate and
 * ActivityHolder.
 */
internal object AddContentHelper {
    /**
     * Menu positions 0 to 3 follow the order of the labels array: camera, one image, several
     * images, web import.
     */
    fun showAddItemOptions(
        activity: Activity,
        subcategory: Subcategory? = null,
        parentItem: Item? = null,
        onItemsChanged: ((List<Item2>) -> Unit)? = null
    ) {
        // When the gate returns true the method stops here, so no callbacks are stored and no menu
        // is shown.
        if (PremiumGate.INSTANCE.gateFeature(activity, ProPopupType.Item)) {
            return
        }

        // Stored before the menu appears, so cardStore already holds this subcategory, parent item
        // and listener whichever option is picked, including when the menu is dismissed.
        val callbacks = ComposeItemIntentExtra().apply {
            this.category = subcategory
            this.property = parentItem
            this.onItemsChanged = onItemsChanged
        }
        // The Intent started for option 3 carries no extras, so this global is the only place
        // these values are handed on.
        GlobalCache.cardStore = callbacks

        PopupMenuHelper.showBottomList(
            activity,
            getFormattedString(R.string.add_item_title),
            arrayOf(
                getFormattedString(R.string.add_item_options_take_photo),
                getFormattedString(R.string.add_item_options_single),
                getFormattedString(R.string.add_item_options_multiple),
                getFormattedString(R.string.add_item_options_web)
            ),
            callback = { position, _ ->
                when (position) {
                    // The camera path checks the legacy storage permissions and not the media
                    // permissions that showImagePicker uses.
                    0 -> {
                        val permissions = PosterRenderer.legacyStoragePermissions()

                        // Builds the capture dialog, schedules the app lock and keeps the dialog
                        // in GlobalCache.themeStore. It runs either right away or only once every
                        // requested permission is granted.
                        val callback: () -> Unit = {
                            val dialog = ae.a_2(activity).apply {
                                b = e_2(getFormattedString(R.string.app_name))
                            }
                            AppLockCallbacks.INSTANCE.scheduleLock()

                            dialog.b(activity, PictureRequestCode.ItemCapture.value)
                            GlobalCache.themeStore = dialog
                        }

                        // all() is true for an empty list, so with no legacy permissions returned
                        // the camera opens at once.
                        if (permissions.all {
                                ContextCompat.checkSelfPermission(
                                    activity,
                                    it
                                ) == PackageManager.PERMISSION_GRANTED
                            }) {
                            callback()
                        } else {
                            // Captured before the confirm popup so the denial snackbar has a view
                            // to attach to.
                            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
                                .getChildAt(0)

                            ConfirmPopup.show(
                                activity,
                                getFormattedString(R.string.read_write_storage_privacy_title),
                                getFormattedString(R.string.read_write_storage_privacy_message),
                                getFormattedString(R.string.cancel),
                                getFormattedString(R.string.read_write_storage_privacy_apply),
                                R.color.primary,
                                {
                                    // Here success means every permission was granted; a partial
                                    // grant does not open the camera, unlike the check done in
                                    // StoragePermissionListener.
                                    val requestPermissionListener = object : MultiplePermissionsListener {
                                        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                                            if (report!!.areAllPermissionsGranted()) {
                                                callback()
                                            }
                                        }

                                        // Continuing the token lets the system dialog appear
                                        // without an extra rationale screen.
                                        override fun onPermissionRationaleShouldBeShown(
                                            list: List<PermissionRequest?>?,
                                            token: PermissionToken?
                                        ) {
                                            token?.continuePermissionRequest()
                                        }
                                    }

                                    // Dexter's composite listener forwards each report to both
                                    // listeners, so a denial shows this snackbar with a settings
                                    // button while the listener above does nothing.
                                    val denialFeedbackListener =
                                        SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(
                                            rootView,
                                            R.string.storage_permission_denied_feedback
                                        )
                                            .withOpenSettingsButton(R.string.action_settings)
                                            .build()

                                    Dexter.withActivity(activity)
                                        .withPermissions(permissions)
                                        .withListener(
                                            CompositeMultiplePermissionsListener(
                                                requestPermissionListener,
                                                denialFeedbackListener
                                            )
                                        )
                                        .withErrorListener { }
                                        .check()
                                },
                                ""
                            )
                        }
                    }

                    // Gallery picker limited to a single image.
                    1 -> {
                        showImagePicker(activity, 1, PictureRequestCode.Item)
                    }

                    2 -> {
                        // The picker cap is the smaller of 30 and the remaining item allowance: 12
                        // remaining gives 12, 50 remaining gives 30.
                        val remaining = min(30, PremiumGate.INSTANCE.getRemainingItems())
                        showImagePicker(activity, remaining, PictureRequestCode.ItemMultiple)
                    }

                    // Web import opens without a result code; the item context reaches it only
                    // through GlobalCache.cardStore.
                    3 -> activity.startActivity(
                        Intent(
                            activity,
                            WebImportActivity::class.java
                        )
                    )
                }
            }
        )
    }

    /**
     * The outfit counterpart of showAddItemOptions: after the gate passes it stores its callbacks
     * in GlobalCache.accountStore, which openComposeOutfit later reuses.
     */
    fun showAddOutfitOptions(
        activity: Activity,
        weatherInfo: Occasion? = null,
        onOutfitTypeChosen: ((Any?) -> Unit)? = null
    ) {
        // Same gate pattern as for items, using the Outfit popup type.
        if (PremiumGate.INSTANCE.gateFeature(activity, ProPopupType.Outfit)) {
            return
        }

        // An occasion, when given, goes into items, so a later openComposeOutfit call in the same
        // flow still sees it.
        GlobalCache.accountStore = ComposeOutfitIntentExtra().apply {
            weatherInfo?.let { items.add(it) }
            this@apply.onResult = onOutfitTypeChosen
        }

        // Positions: 0 collage, 1 random rules, 2 one labelled image, 3 up to 30 images.
        PopupMenuHelper.showBottomList(
            activity,
            getFormattedString(R.string.add_outfit_title),
            arrayOf(
                getFormattedString(R.string.add_outfit_options_collage),
                getFormattedString(R.string.add_outfit_options_random),
                getFormattedString(R.string.add_outfit_options_label),
                getFormattedString(R.string.add_item_options_multiple)
            ),
            callback = { position, _ ->
                when (position) {
                    // Opens the collage screen with an empty selection.
                    0 -> {
                        Router.showCollageActivity(activity, emptyList(), null)
                    }

                    1 -> {
                        OutfitRandomRulesActivity.start(activity, null)
                    }

                    2 -> {
                        showImagePicker(activity, 1, PictureRequestCode.Outfit)
                    }

                    // Uses a fixed cap of 30, with no remaining-allowance check as in the item
                    // flow.
                    3 -> {
                        showImagePicker(activity, 30, PictureRequestCode.OutfitMultiple)
                    }
                }
            }
        )
    }

    /**
     * Merges the compose parameters into the shared outfit callbacks and then starts
     * ComposeOutfitActivity, which takes only the context.
     */
    fun openComposeOutfit(
        context: Context,
        mode: ComposeOutfitMode,
        localFeathered: CollageLoader? = null,
        labels: List<PrivoLix>? = null,
        images: ArrayList<Uri>? = null,
        outfitType: OutfitType = OutfitType.Collage
    ) {
        // Reusing an existing accountStore keeps the occasion and onResult set by
        // showAddOutfitOptions; the five fields below are always overwritten, nulls included.
        val callbacks = GlobalCache.accountStore ?: ComposeOutfitIntentExtra()
        callbacks.apply {
            this.mode = mode
            this.filterState = localFeathered
            this.extraItems = labels
            this.imageUris = images
            this.outfitType = outfitType
        }
        // Written back so that the new object is stored in the case where none existed.
        GlobalCache.accountStore = callbacks

        ComposeOutfitActivity.start(context)
    }

    /**
     * showImagePicker in the form Java callers use: a set bit 2 of mask keeps the default count,
     * bit 4 the default request code.
     */
    @JvmStatic
    fun launchImagePicker(activity: Activity, maxCount: Int, requestCode: PictureRequestCode, mask: Int) =
        showImagePicker(
            activity,
            if (mask and 2 != 0) 9 else maxCount,
            if (mask and 4 != 0) PictureRequestCode.Common else requestCode
        )

    /**
     * Uses the default request code, Common.
     */
    fun launchImagePicker(activity: Activity, maxCount: Int) = showImagePicker(activity, maxCount)

    /**
     * Same as showImagePicker with every argument given; nothing else is added.
     */
    fun pickImages(activity: Activity, maxCount: Int, requestCode: PictureRequestCode) =
        showImagePicker(activity, maxCount, requestCode)

    /**
     * Chooses between launching at once, asking for permissions silently, or confirming first,
     * depending on currentImagePickerAccess. The actual launch is deferred in callback so every
     * path shares it.
     */
    fun showImagePicker(
        activity: Activity,
        maxCount: Int = 9,
        requestCode: PictureRequestCode = PictureRequestCode.Common
    ) {
        // Matches the navigation bar icons to the current theme of the foreground activity
        val settingNavigationBar: () -> Unit = {
            val current = ActivityHolder.currentActivity
            if (current != null) {
                // Light bar icons are chosen when the app is not in dark mode, for both the status
                // bar and the navigation bar.
                BarUtils.setStatusBarLightMode(current.window, !isDarkMode())
                val window = current.window
                val lightNavigationBar = !isDarkMode()
                // The navigation bar change is applied only on API 26 and above; older versions
                // get just the status bar call.
                if (Build.VERSION.SDK_INT >= 26) {
                    val decorView = window.decorView
                    val systemUiVisibility = decorView.systemUiVisibility
                    // Sets bit 0x10 when light icons are wanted and clears it otherwise, leaving
                    // every other visibility flag as it was.
                    decorView.systemUiVisibility =
                        if (lightNavigationBar) systemUiVisibility or 0x10 else systemUiVisibility and 0x10.inv()
                }
            }
        }

        // The selection spec is global and filled in on each launch. Several fields are assigned
        // twice, and the later value is the one the picker sees.
        val callback: () -> Unit = {
            WeakReference(activity)
            WeakReference<Any>(null)

            val mimeTypes = MimeType.ofImage()
            val spec = ud.a_2.a_3.a
            spec.f = 1
            spec.h = null
            spec.i = 3
            spec.j = 0.5f
            spec.k = com.google.firebase.a_2()
            spec.l = true
            spec.m = Int.MAX_VALUE
            spec.n = true
            spec.o = false
            spec.a = mimeTypes
            spec.b = true
            spec.e = -1
            spec.c = true
            spec.d = R.style.Matisse_SimpleCloset
            spec.g = true
            spec.h = e_2(getFormattedString(R.string.app_name))
            spec.j = 1.0f
            spec.k = com.google.firebase.a_2()
            spec.i = 4
            if (maxCount < 1) {
                // The count is checked only when the callback runs, after any permission step. So
                // a maxCount of 0, for example min(30, 0) from the item flow, throws at that point
                // and not when showImagePicker is called.
                throw IllegalArgumentException("maxSelectable must be greater than or equal to one")
            }
            spec.f = maxCount
            spec.o = true
            activity.startActivityForResult(
                Intent(activity, LocalizedMatisseActivity::class.java),
                requestCode.value
            )
            runSoon(settingNavigationBar)
        }

        // The target SDK goes into the permission list, so the same device can need different
        // permissions for different builds.
        val targetSdkVersion = activity.applicationInfo.targetSdkVersion
        // filterIsInstance drops any non-String entries from the returned list before it reaches
        // Dexter.
        val permissions = PosterRenderer.mediaPermissions(Build.VERSION.SDK_INT, targetSdkVersion).filterIsInstance<String>()

        // Full launches straight away. Partial asks again with no snackbar view. Denied first
        // explains through ConfirmPopup and asks only if the user accepts.
        when (currentImagePickerAccess(activity)) {
            ImagePickerAccess.Full -> {
                callback()
            }

            // containerView is null here, so a refusal at this step shows no snackbar.
            ImagePickerAccess.Partial -> {
                requestStoragePermissions(activity, permissions, callback, null)
            }

            // The root view is passed on so StoragePermissionListener can anchor its snackbar if
            // access is still denied.
            ImagePickerAccess.Denied -> {
                val rootView =
                    (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)

                ConfirmPopup.show(
                    activity,
                    getFormattedString(R.string.read_write_storage_privacy_title),
                    getFormattedString(R.string.read_write_storage_privacy_message),
                    getFormattedString(R.string.cancel),
                    getFormattedString(R.string.read_write_storage_privacy_apply),
                    R.color.primary,
                    {
                        requestStoragePermissions(activity, permissions, callback, rootView)
                    },
                    ""
                )
            }
        }
    }

    /**
     * Runs a Dexter multi-permission check and leaves the outcome to StoragePermissionListener,
     * whatever the report says.
     */
    fun requestStoragePermissions(
        activity: Activity,
        requiredPermissions: Collection<String>,
        executeAction: () -> Unit,
        containerView: View?
    ) {
        val requestPermissionListener = StoragePermissionListener(activity, executeAction, containerView)

        // Errors from Dexter go to an empty listener, so the action simply does not run in that
        // case.
        Dexter.withActivity(activity)
            .withPermissions(requiredPermissions)
            .withListener(
                CompositeMultiplePermissionsListener(
                    arrayListOf<MultiplePermissionsListener>(requestPermissionListener)
                )
            )
            .withErrorListener { }
            .check()
    }

    /**
     * Judges the result by reading the access level again rather than the report, so a partial
     * grant counts as allowed.
     */
    class StoragePermissionListener(
        private val activity: Activity,
        private val executeAction: () -> Unit,
        private val containerView: View?
    ) : MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
            // Both Full and Partial pass. On API 34 with target 33 or higher, granting only some
            // photos gives Partial and the picker still opens.
            val isAllowed = currentImagePickerAccess(activity) != ImagePickerAccess.Denied
            if (isAllowed) {
                executeAction()
            } else if (containerView != null) {
                val snackbar = Snackbar.make(
                    containerView,
                    containerView.resources.getText(R.string.storage_permission_denied_feedback),
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction(
                    snackbar.context.getText(R.string.action_settings),
                    CopyrightClickListener(activity, 3)
                )
                snackbar.show()
            }
        }

        /**
         * Continues straight to the system dialog, as in the camera flow.
         */
        override fun onPermissionRationaleShouldBeShown(list: List<PermissionRequest?>?, token: PermissionToken?) {
            token?.continuePermissionRequest()
        }
    }

    /**
     * Reads current grants only and never asks for any. Partial is possible only in the first
     * branch.
     */
    fun currentImagePickerAccess(context: Context): ImagePickerAccess {
        val targetSdkVersion = context.applicationInfo.targetSdkVersion
        val isGranted: (String) -> Boolean = {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        // On API 34 and above, with target 33 or higher, full image access wins over
        // selected-photos access. Holding neither gives Denied.
        return if (Build.VERSION.SDK_INT >= 34 && targetSdkVersion >= 33) {
            when {
                isGranted(Manifest.permission.READ_MEDIA_IMAGES) -> ImagePickerAccess.Full
                isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> ImagePickerAccess.Partial
                else -> ImagePickerAccess.Denied
            }
        } else {
            // Otherwise it is all or nothing: every listed permission must be granted for Full. An
            // empty list also gives Full, because all() is true when there is nothing to check.
            if (PosterRenderer.mediaPermissions(Build.VERSION.SDK_INT, targetSdkVersion).filterIsInstance<String>().all(isGranted)) {
                ImagePickerAccess.Full
            } else {
                ImagePickerAccess.Denied
            }
        }
    }

    /**
     * No premium gate here, unlike items and outfits.
     */
    // The forms other screens call: add an item into a category's subcategory, an outfit (the
    // add menu for an occasion, or straight to the outfit form), an idea for items.
    fun addContent(activity: Activity, category: Subcategory, subcategory: Item? = null) =
        showAddItemOptions(activity, category, subcategory)

    /**
     * Same as addContent, but both arguments are required and the subcategory may be null.
     */
    fun addItem(activity: Activity, category: Subcategory?, subcategory: Item?) =
        showAddItemOptions(activity, category, subcategory)

    /**
     * Passes no listener, so onResult in the stored outfit callbacks ends up null.
     */
    fun addOutfit(activity: Activity, occasion: Occasion?) = showAddOutfitOptions(activity, occasion)

    /**
     * Skips the menu and the premium gate, and goes straight to the compose screen with no
     * CollageLoader.
     */
    fun addOutfit(
        context: Context,
        mode: ComposeOutfitMode,
        labels: List<PrivoLix>? = null,
        images: ArrayList<Uri>? = null,
        outfitType: OutfitType = OutfitType.Collage
    ) = openComposeOutfit(context, mode, null, labels, images, outfitType)

    /**
     * With no album, the items are passed on as the idea's content.
     */
    fun addIdea(activity: Activity, items: List<Item2>? = null) = showAddIdeaOptions(activity, null, items)

    /** The add-idea choices, with the outfits put in the new idea. */
    fun createIdea(activity: Activity, outfits: List<Any>) = showAddIdeaOptions(activity, null, outfits)

    /**
     * Unlike the item and outfit menus this one has no premium gate. It replaces
     * GlobalCache.orderStore on every call, before any choice is made.
     */
    fun showAddIdeaOptions(activity: Activity, weatherData: Album2? = null, items: List<Any>? = null) {
        val callbacks = ComposeIdeaIntentExtra().apply {
            this.weatherItem = weatherData
            this.outfitItems = items
        }
        // The idea picker results are launched with Idea request codes; this stored object is what
        // ties them to the album and items given here.
        GlobalCache.orderStore = callbacks

        // Two choices: one image, or up to 30.
        PopupMenuHelper.showBottomList(
            activity,
            getFormattedString(R.string.add_idea_title),
            arrayOf(
                getFormattedString(R.string.add_item_options_single),
                getFormattedString(R.string.add_item_options_multiple)
            ),
            callback = { position, _ ->
                when (position) {
                    // Picker limited to one image, requested with the Idea code.
                    0 -> {
                        showImagePicker(activity, 1, PictureRequestCode.Idea)
                    }

                    // Fixed cap of 30 with the IdeaMultiple code; there is no allowance check
                    // here.
                    1 -> {
                        showImagePicker(activity, 30, PictureRequestCode.IdeaMultiple)
                    }
                }
            }
        )
    }
}
