package app.model2

/** A source image (file prefix "source"), stored as Photo. */
typealias Source = Photo
