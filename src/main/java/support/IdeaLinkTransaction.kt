package support

import app.model2.Outfit as Idea
import io.realm.Realm
import tech.weldator.simplecloset.feature.ComposeItemActivity

/**
 * Links the item shown in the item detail page to each picked idea that does not hold it yet.
 * kind is the caller's transaction number and changes nothing here.
 */
class IdeaLinkTransaction(val ideas: List<Any?>, val activity: ComposeItemActivity, val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val item = activity.currentItem ?: return
        for (idea in ideas.filterIsInstance<Idea>()) {
            if (!idea.items.contains(item)) {
                idea.items.add(item)
            }
        }
    }
}
