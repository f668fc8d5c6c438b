/*
 * Replaces the library's picker screen so its context is localized, and redirects its launches of
 * the two preview screens to the localized subclasses. Intents for other screens, and a null
 * intent, pass through unchanged.
 */
package tech.weldator.simplecloset.vendors.matisse

import android.content.Context
import android.content.Intent
import app.closet.support.LocaleUtils
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity

class LocalizedMatisseActivity: com.zhihu.matisse.ui.MatisseActivity() {

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        // The match is on the exact class name in the explicit component, so an intent without a
        // component is never redirected.
        when (intent?.component?.className) {
            AlbumPreviewActivity::class.java.name -> {
                intent?.setClass(this, LocalizedAlbumPreviewActivity::class.java)
            }
            SelectedPreviewActivity::class.java.name -> {
                intent?.setClass(this, LocalizedSelectedPreviewActivity::class.java)
            }
        }
        super.startActivityForResult(intent, requestCode)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase))
    }
}
