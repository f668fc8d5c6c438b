/*
 * Builds a centered confirmation dialog from public fields that must be set before s() runs, since
 * s() copies them into the layout once. A blank title or content hides that label, and blank
 * button titles keep the layout's own text. The layout holds a vertical and a horizontal button
 * set. A non-blank firstButtonTitle keeps the vertical set with the extra button; otherwise the
 * first button and the vertical set are hidden. Every button calls j() before its callback, and
 * confirm runs its callback after a delay of XPopup.b.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.isDarkMode
import tech.weldator.simplecloset.utils.runDelayed

class ConfirmPopup(
  context: Context
): CenterPopupView(context) {

  var title: String = ""
  var content: String = ""
  var confirmButtonTitle: String = ""
  var cancelButtonTitle: String = ""
  var firstButtonTitle: String = ""
  /**
   * Null keeps the layout's color; a value is passed through getColor and applied to both confirm
   * buttons.
   */
  var confirmButtonColor: Int? = null

  var cancelCallback: (() -> Unit)? = null
  var confirmCallback: (() -> Unit)? = null
  var firstActionCallback: (() -> Unit)? = null

  override fun s() {
    findViewById<TextView>(R.id.titleLabel).also {
      // isBlank treats whitespace-only text as missing, so a title made of spaces hides the label.
      if (!title.isBlank()) {
        it.text = title
      } else {
        it.hide()
      }
    }

    findViewById<TextView>(R.id.contentLabel).also {
      if (!content.isBlank()) {
        it.text = content
      } else {
        it.hide()
      }
    }

    // Both variants get the text because which row stays visible is only decided further down.
    if (!confirmButtonTitle.isBlank()) {
      findViewById<TextView>(R.id.vConfirmButton).text = confirmButtonTitle
      findViewById<TextView>(R.id.hConfirmButton).text = confirmButtonTitle
    }

    if (!cancelButtonTitle.isBlank()) {
      findViewById<TextView>(R.id.vCancelButton).text = cancelButtonTitle
      findViewById<TextView>(R.id.hCancelButton).text = cancelButtonTitle
    }

    confirmButtonColor?.let {
      findViewById<TextView>(R.id.vConfirmButton).setTextColor(getColor(it))
      findViewById<TextView>(R.id.hConfirmButton).setTextColor(getColor(it))
    }

    val firstButton = findViewById<TextView>(R.id.firstButton)
    val verticalButtons = findViewById<LinearLayout>(R.id.vButtons)
    val horizontalButtons = findViewById<LinearLayout>(R.id.hButtons)

    if (!firstButtonTitle.isBlank()) {
      firstButton.text = firstButtonTitle
      firstButton.setOnClickAction {
        j()
        firstActionCallback?.invoke()
      }

      horizontalButtons.hide()
    } else {
      firstButton.hide()
      verticalButtons.hide()
    }

    findViewById<View>(R.id.vConfirmButton).setOnClickAction {
      j()
      // The confirm callback waits XPopup.b before running, while cancel and first-button
      // callbacks run right after j().
      runDelayed(XPopup.b) { confirmCallback?.invoke() }
    }

    findViewById<View>(R.id.hConfirmButton).setOnClickAction {
      j()
      runDelayed(XPopup.b) { confirmCallback?.invoke() }
    }

    findViewById<View>(R.id.vCancelButton).setOnClickAction {
      j()
      cancelCallback?.invoke()
    }

    findViewById<View>(R.id.hCancelButton).setOnClickAction {
      j()
      cancelCallback?.invoke()
    }
  }

  override fun getImplLayoutId(): Int {
    return R.layout.delete_confirm_popup
  }

  companion object {
    /** The form most screens call: the message, the confirm button's text and its action. */
    fun show(context: Context, message: String, confirmText: String = "", onConfirm: () -> Unit) {
      // The message fills the title slot, leaving content, cancel title and color empty. An empty
      // confirmText keeps the layout's confirm text.
      show(context, message, "", "", confirmText, null, onConfirm)
    }

    fun show(
      context: Context,
      title: String,
      content: String = "",
      cancelButtonTitle: String = "",
      confirmButtonTitle: String = "",
      confirmButtonColor: Int? = null,
      confirmCallback: (() -> Unit)? = null,
      firstButtonTitle: String = "",
      firstActionCallback: (() -> Unit)? = null
    ) {
      ConfirmPopup(context).also {
        it.title = title
        it.content = content
        it.confirmButtonTitle = confirmButtonTitle
        it.cancelButtonTitle = cancelButtonTitle
        it.firstButtonTitle = firstButtonTitle

        // No show overload takes a cancel callback, so cancel buttons on popups built here only
        // call j().
        it.cancelCallback = null
        it.confirmCallback = confirmCallback
        it.firstActionCallback = firstActionCallback

        it.confirmButtonColor = confirmButtonColor

        XPopup.Builder(context).also { builder ->
          builder.a.x = true
          builder.e(!isDarkMode())
          builder.c()
          builder.a.s = false

          builder.a(it)
          it.y()
        }
      }
    }
  }
}
