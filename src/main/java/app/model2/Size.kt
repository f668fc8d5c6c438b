package app.model2

/** A size: a tag of a Size tag group. */
typealias Size = Tag
