/*
 * Defines a part-shadow popup whose content is the content_layout_popup layout and keeps
 * references to its layout-choice views. getImplLayoutId names that layout, and the overridden s
 * looks the views up by id and attaches click actions to them. The lateinit fields hold views only
 * once s has run, so reading one earlier throws UninitializedPropertyAccessException.
 */
package tech.weldator.simplecloset.widget

import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.impl.PartShadowPopupView
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction

class ContentLayoutPopup protected constructor() : PartShadowPopupView(null) {

    companion object {
    }

    var layoutChangeCallback: (() -> Unit)? = null
    lateinit var detailIcon: ImageView
    lateinit var squareIcon: ImageView
    lateinit var gridButton: ImageView
    lateinit var showSquareView: LinearLayout
    lateinit var waterfallButton: ImageView

    override fun getImplLayoutId(): Int {
        return R.layout.content_layout_popup
    }

    override fun s() {
        this.detailIcon = this.findViewById(R.id.showDetailIcon)
        this.squareIcon = this.findViewById(R.id.showSquareIcon)
        this.waterfallButton = this.findViewById(R.id.waterfallButton)
        this.gridButton = this.findViewById(R.id.gridButton)
        // The detail row is looked up only to attach its click action and is not kept in a field.
        this.findViewById<LinearLayout>(R.id.showDetailView).setOnClickAction {
        }

        this.showSquareView = this.findViewById(R.id.showSquareView)
        this.showSquareView.setOnClickAction {
        }
        this.waterfallButton.setOnClickAction {
        }
        this.gridButton.setOnClickAction {
        }
    }

}
