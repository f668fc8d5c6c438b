package app.callbacks

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import kotlin.jvm.internal.Ref
import app.model2.Album2
import app.model2.Outfit
import tech.weldator.simplecloset.feature.ComposeIdeaFragment

class ComposeIdeaSaveTransaction(
    val ruleRef: Ref.ObjectRef<Any?>,
    val rule: Outfit,
    val fragment: ComposeIdeaFragment,
    val tags: RealmList<RealmModel>,
    val items: RealmList<RealmModel>,
    val outfits: RealmList<RealmModel>,
    val note: String?
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    // A null album clears the user only when showEmptyAlbum is set; otherwise the stored user
    // stays.
    ruleRef.element.let {
      if (it != null) {
        rule.user = it as Album2
      } else if (fragment.showEmptyAlbum) {
        rule.user = null
      }
    }

    // Empty tags keep the old ones unless showEmptyTags is set.
    if (tags.isNotEmpty()) {
      rule.tags.clear()
      rule.tags.addAll(tags)
    } else if (fragment.showEmptyTags) {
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
