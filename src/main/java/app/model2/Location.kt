package app.model2

/** A storage location: a tag of the Location tag group. */
typealias Location = Tag
