package app.callbacks

/** The guide row at the end of the automatic cut-out / colour extraction setting list. */
object CutoutSettingGuideModel
