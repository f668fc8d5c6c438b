/*
 * Gives each idea detail property its localized label. Being a function object, it can be passed
 * wherever an (IdeaDetailPropertySetting) -> CharSequence is expected. The when has no else
 * branch, so it must name every IdeaDetailProperty value to compile, and each new property needs
 * its own label here.
 */
package tech.weldator.simplecloset.feature

import app.model.IdeaDetailPropertySetting
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.IdeaDetailProperty
import tech.weldator.simplecloset.utils.getFormattedString

internal object IdeaDetailSettingTitle : (IdeaDetailPropertySetting) -> CharSequence {
    override fun invoke(it: IdeaDetailPropertySetting): CharSequence = when (it.property) {
        IdeaDetailProperty.Cover -> getFormattedString(R.string.picture)
        IdeaDetailProperty.Album -> getFormattedString(R.string.idea_album)
        IdeaDetailProperty.Tag -> getFormattedString(R.string.item_tag)
        IdeaDetailProperty.Note -> getFormattedString(R.string.note)
        IdeaDetailProperty.Item -> getFormattedString(R.string.idea_item)
        IdeaDetailProperty.Outfit -> getFormattedString(R.string.idea_outfit)
    }
}
