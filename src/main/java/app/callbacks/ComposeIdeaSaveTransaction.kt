package app.callbacks

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import kotlin.jvm.internal.Ref
import app.model2.Album2
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.Tag
import tech.weldator.simplecloset.feature.ComposeIdeaFragment

class ComposeIdeaSaveTransaction(
    val ruleRef: Ref.ObjectRef<Any?>,
    val rule: Outfit,
    val fragment: ComposeIdeaFragment,
    val tags: RealmList<Tag>,
    val items: RealmList<Item2>,
    val outfits: RealmList<Outfit2>,
    val note: String?
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    // A null album clears the user only when the album was cleared in the form (albumNoUpdate);
    // otherwise the stored user stays.
    ruleRef.element.let {
      if (it != null) {
        rule.user = it as Album2
      } else if (fragment.albumNoUpdate) {
        rule.user = null
      }
    }

    // Empty tags keep the old ones unless the tags were cleared in the form (tagsNoUpdate).
    if (tags.isNotEmpty()) {
      rule.tags.clear()
      rule.tags.addAll(tags)
    } else if (fragment.tagsNoUpdate) {
      rule.tags.clear()
    }
    // Items and outfits are appended to the existing lists, not replaced.
    rule.items.addAll(items)
    rule.accessories.addAll(outfits)
    if (!note.isNullOrEmpty()) {
      rule.description = note
    }
  }
}
