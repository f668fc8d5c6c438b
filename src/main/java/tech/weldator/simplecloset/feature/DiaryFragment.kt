package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.callbacks.RealmChangeCallback
import app.model.ImageSource
import app.model2.Diary
import helpers.dp
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getColor

/**
 * One page of the diary detail screen: the diary's text, then its pictures. The diary id comes in
 * the "kIdKey" argument; a change of the diary redraws the page (RealmChangeCallback kind 0).
 */
class DiaryFragment : Fragment() {
    private var diary: Diary? = null
    private lateinit var contentView: LinearLayout
    private val diaryListener = RealmChangeCallback(this, 0)

    // The pager adapter reads the companion before it makes a page.
    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(15.dp, 15.dp, 15.dp, 15.dp)
        }
        val arguments = arguments
        if (arguments != null && arguments.containsKey("kIdKey")) {
            diary = DBHelper.getCurrentRealm().where(Diary::class.java).equalTo("id", arguments.getInt("kIdKey")).findFirst()
            diary?.addChangeListener(diaryListener)
        }
        refresh()
        return NestedScrollView(context).apply { addView(contentView) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diary?.takeIf { it.isValid }?.removeChangeListener(diaryListener)
    }

    // Rebuilds the page from the diary; a deleted diary leaves it empty.
    fun refresh() {
        if (!::contentView.isInitialized) return
        contentView.removeAllViews()
        val diary = diary?.takeIf { it.isValid } ?: return
        val context = contentView.context
        if (!diary.content.isNullOrEmpty()) {
            contentView.addView(TextView(context).apply {
                text = diary.content
                textSize = 16f
                setTextColor(R.color.text1.getColor())
            })
        }
        diary.images.forEach { picture ->
            contentView.addView(ImageView(context).apply {
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = 10.dp
                }
                ImageSource(picture.name).loadInto(this)
            })
        }
    }
}
