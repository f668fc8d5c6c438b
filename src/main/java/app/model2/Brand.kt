package app.model2

/** A brand: the name and its pinyin, stored as PinyinName. */
typealias Brand = PinyinName
