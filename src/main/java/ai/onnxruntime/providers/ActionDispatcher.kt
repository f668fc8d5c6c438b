/*
 * Packs many single-method callback interfaces into one class, so that a single object can serve
 * as a cursor reader, JSON parser, view binder, error consumer or cleanup action. The constructor
 * argument `kind` is fixed at creation and only matters in `apply`, `parse` and `bind`. The other
 * overrides behave the same for every kind. Callers take a shared instance from the companion
 * object and hand it to whichever API expects that interface.
 */
package ai.onnxruntime.providers

import ai.onnxruntime.OrtProviderOptions
import ai.onnxruntime.providers.OrtCUDAProviderOptions
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.util.JsonReader
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dates.DateUtils
import app.components.RegistrarProcessor
import app.frames.FrameParsers
import app.functions.ThrowingAction
import io.reactivex.functions.Consumer as ThrowingConsumer
import app.parser.JsonTransform
import app.platform.LibraryVersion
import app.support.SQLiteEventStore
import app.poster.PosterRenderer
import app.report.OptionBinder
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.ComponentRegistrar
import com.lxj.xpopup.core.BasePopupView
import viewholder.ViewBinder
import java.util.Objects
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.*
import android.view.View.GONE as VIEW_GONE

/**
 * Shared implementation of several small callbacks; [kind] selects the behaviour.
 */
class ActionDispatcher(val kind: Int) : OrtProviderOptions.OrtProviderSupplier,
    SQLiteEventStore.Function<Any, Any?>, LibraryVersion.Extractor<Any>, RegistrarProcessor,
    JsonTransform.ObjectParser<Any>, ViewBinder.Binding<View>, ThrowingConsumer<Throwable>, ThrowingAction {

    /**
     * Does the same for every kind and just forwards the value from the static `s()` call.
     */
    override fun create(): Long {
        return OrtCUDAProviderOptions.s()
    }

    /**
     * Reads column 0 of the cursor's next row as a Long, which moves the cursor forward by one. On
     * an empty or finished cursor, kind 1 returns 0L and every other kind returns null.
     */
    override fun apply(t: Any): Any? {
        when (kind) {
            1 -> {
                val cursor: Cursor = t as Cursor
                if (!cursor.moveToNext()) {
                    return 0L
                }
                return cursor.getLong(0)
            }

            else -> {
                val cursor: Cursor = t as Cursor
                if (!cursor.moveToNext()) {
                    return null
                }
                return cursor.getLong(0)
            }
        }
    }

    /**
     * Kind 5 hands the whole reader to `JsonTransform.parseItem`. Every other kind reads one JSON
     * object into an `OptionBinder` through its builder.
     */
    override fun parse(reader: JsonReader): Any {
        when (kind) {
            5 -> {
                return JsonTransform.parseItem(reader)
            }

            else -> {
            }
        }
        val builder = OptionBinder.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            val s: String = reader.nextName()
            // Keys are matched exactly and can come in any order. A key that is absent leaves the
            // builder's field as it was, and unknown keys are skipped so the reader stays at the
            // right place.
            if ("frames" == s) {
                builder.frames = JsonTransform.parseArray(reader, FrameParsers.FRAME)
            } else if ("name" == s) {
                // If `nextString` returns null, `requireNonNull` throws a NullPointerException
                // with the message "Null name".
                builder.name = Objects.requireNonNull(reader.nextString(), "Null name")
            } else if ("importance" == s) {
                builder.importance = reader.nextInt()
            } else {
                reader.skipValue()
            }
        }
        // `endObject` must match the `beginObject` above. Leaving it out would leave the reader
        // inside the object for the caller.
        reader.endObject()
        return builder.build()
    }

    /**
     * Casts the argument to Context, so any other type throws ClassCastException. When the
     * platform reports no installer for this package, the result is an empty string.
     */
    override fun extract(t: Any): String {
        val context: Context = t as Context
        val installerPackageName: String? =
            context.getPackageManager().getInstallerPackageName(context.getPackageName())
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.b(installerPackageName)
        }
        return ""
    }

    /**
     * Each branch casts the view to the type it expects and fails with ClassCastException on a
     * mismatch. Layout changes are written straight into the view's existing layout params.
     */
    override fun bind(t: View) {
        when (kind) {
            8 -> {
                val constraintLayout: ConstraintLayout = t as ConstraintLayout
                // The width is set first because the next line copies it into the height, which
                // makes the view an 80dp square.
                constraintLayout.layoutParams.width = DateUtils.dpToPx(80)
                constraintLayout.layoutParams.height = constraintLayout.layoutParams.width
            }
            9 -> {
                (t as ImageView).setImageResource(R.drawable.button_compose_add)
            }
            11 -> {
                (t as LinearLayout).setMargins(right = DateUtils.dpToPx(8))
            }
            12 -> {
                (t as FrameLayout).setMargins(right = DateUtils.dpToPx(6))
            }
            13 -> {
                val constraintLayout: ConstraintLayout = t as ConstraintLayout
                // Same square pattern at 50dp, plus a 5dp right margin.
                constraintLayout.layoutParams.width = DateUtils.dpToPx(50)
                constraintLayout.layoutParams.height = constraintLayout.layoutParams.width
                constraintLayout.setMargins(right = DateUtils.dpToPx(5))
            }
            14 -> {
                // Only the view itself is cast here. Its layout params must be
                // `ConstraintLayout.LayoutParams`, otherwise the next line throws.
                val frameLayout: FrameLayout = t as FrameLayout
                (frameLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1:1"
            }
            15 -> {
                (t as TextView).hide()
            }
            16 -> {
                t.visibility = VIEW_GONE
            }
            18 -> {
                val constraintLayout: ConstraintLayout = t as ConstraintLayout
                // Takes the system screen width minus 82dp and divides it by four, cutting off any
                // fraction. For example, if dpToPx(82) is 226 on a 1080px-wide screen, the height
                // is (1080 - 226) / 4 = 213.5, truncated to 213.
                constraintLayout.layoutParams.height =
                    ((Resources.getSystem().displayMetrics.widthPixels - DateUtils.dpToPx(82)).toFloat() / 4).toInt()
            }
            19 -> {
                (t as ImageView).setTintedImage(R.color.text1, R.drawable.icon_setting_stats)
            }
            // These kinds cast to ImageView before hiding. The else branch hides any View without
            // a cast.
            20, 23, 24, 27 -> {
                (t as ImageView).hide()
            }
            else -> {
                t.hide()
            }
        }
    }

    /**
     * Used as an error callback for every kind, and passes the throwable on to
     * `DateUtils.reportError`.
     */
    override fun accept(t: Throwable) {
        DateUtils.reportError(t)
    }

    /**
     * Works on the static `PosterRenderer.loadingPopup`. If `j()` throws, the field is left set
     * because the null assignment is skipped, and the error is only printed.
     */
    override fun run() {
        try {
            val popup: BasePopupView? = PosterRenderer.loadingPopup
            popup?.j()
            PosterRenderer.loadingPopup = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the registrar's component list unchanged.
     */
    override fun process(registrar: ComponentRegistrar): List<*> {
        return registrar.getComponents()
    }

    /**
     * One shared instance per kind. The class has no mutable state besides the fixed `kind`, so
     * callers can reuse these instead of building new ones.
     */
    companion object {
        val VARIANT_0: ActionDispatcher = ActionDispatcher(0)
        val VARIANT_1: ActionDispatcher = ActionDispatcher(1)
        val VARIANT_10: ActionDispatcher = ActionDispatcher(10)
        val VARIANT_11: ActionDispatcher = ActionDispatcher(11)
        val VARIANT_12: ActionDispatcher = ActionDispatcher(12)
        val VARIANT_13: ActionDispatcher = ActionDispatcher(13)
        val VARIANT_14: ActionDispatcher = ActionDispatcher(14)
        val VARIANT_15: ActionDispatcher = ActionDispatcher(15)
        val VARIANT_16: ActionDispatcher = ActionDispatcher(16)
        val VARIANT_17: ActionDispatcher = ActionDispatcher(17)
        val VARIANT_18: ActionDispatcher = ActionDispatcher(18)
        val VARIANT_19: ActionDispatcher = ActionDispatcher(19)
        val VARIANT_2: ActionDispatcher = ActionDispatcher(2)
        val VARIANT_20: ActionDispatcher = ActionDispatcher(20)
        val VARIANT_21: ActionDispatcher = ActionDispatcher(21)
        val VARIANT_22: ActionDispatcher = ActionDispatcher(22)
        val VARIANT_23: ActionDispatcher = ActionDispatcher(23)
        val VARIANT_24: ActionDispatcher = ActionDispatcher(24)
        val VARIANT_25: ActionDispatcher = ActionDispatcher(25)
        val VARIANT_26: ActionDispatcher = ActionDispatcher(26)
        val VARIANT_27: ActionDispatcher = ActionDispatcher(27)
        val VARIANT_28: ActionDispatcher = ActionDispatcher(28)
        val VARIANT_29: ActionDispatcher = ActionDispatcher(29)
        val VARIANT_3: ActionDispatcher = ActionDispatcher(3)
        val VARIANT_4: ActionDispatcher = ActionDispatcher(4)
        val VARIANT_5: ActionDispatcher = ActionDispatcher(5)
        val VARIANT_6: ActionDispatcher = ActionDispatcher(6)
        val VARIANT_8: ActionDispatcher = ActionDispatcher(8)
        val VARIANT_9: ActionDispatcher = ActionDispatcher(9)
    }
}
