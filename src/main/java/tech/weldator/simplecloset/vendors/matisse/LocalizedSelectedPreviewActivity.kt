/*
 * Wraps the library's selected-items preview screen so its base context is localized by
 * LocaleUtils.
 */
package tech.weldator.simplecloset.vendors.matisse

import android.content.Context
import app.closet.support.LocaleUtils

class LocalizedSelectedPreviewActivity: com.zhihu.matisse.internal.ui.SelectedPreviewActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase))
    }
}
