package app.model2

import io.realm.RealmObject

/**
 * Realm model class for the attachments lists of Outfit2 and Closet: name is the picture's file
 * name in the closet's image folder (a package's note pictures).
 */
open class Attachment(@JvmField var name: String = "") : RealmObject()
