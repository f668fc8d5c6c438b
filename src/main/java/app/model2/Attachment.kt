package app.model2

import io.realm.RealmObject

/**
 * Realm model class for the attachments lists of Outfit2 and Closet; nothing reads a field of one
 * yet, so it holds none.
 */
open class Attachment : RealmObject()
