/*
 * Caches the child views of one row view by id, so that repeated lookups during binding call
 * findViewById only once per id. findView and getView fill and read the same cache, and setText
 * works on top of getView.
 */
package adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class SparseViewHolder(val rootView: View) :
	RecyclerView.ViewHolder(rootView) {

	val viewCache: SparseArray<View> = SparseArray()

	@Suppress("UNCHECKED_CAST")
	fun <T : View> findView(@IdRes id: Int): T? {
		// On a miss, the result of findViewById is stored. If that result is null, it is stored as
		// null and the id is searched again on the next call.
		if (viewCache[id] == null) {
			viewCache.put(id, rootView.findViewById(id))
		}
		// The safe cast returns null when the cached view is not a T.
		return viewCache[id] as? T?
	}
	
	@Suppress("UNCHECKED_CAST")
	fun <T : View> getView(@IdRes id: Int): T {
		if (viewCache[id] == null) {
			viewCache.put(id, rootView.findViewById(id))
		}
		return viewCache[id] as T
	}

	fun setText(@IdRes id: Int, text: CharSequence): SparseViewHolder {
		(getView<TextView>(id)).text = text
		return this
	}
	
	companion object
}
