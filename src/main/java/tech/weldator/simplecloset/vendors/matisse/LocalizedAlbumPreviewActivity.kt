/*
 * Wraps the library's album preview screen so its base context comes from
 * LocaleUtils.createLocalizedContext.
 */
package tech.weldator.simplecloset.vendors.matisse

import android.content.Context
import app.closet.support.LocaleUtils

class LocalizedAlbumPreviewActivity: com.zhihu.matisse.internal.ui.AlbumPreviewActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase))
    }
}
