/*
 * Builds a screen that lists eight managed option types: categories, colors, brands, sizes,
 * locations, occasions, albums and tags. onCreate reuses the same options layout as the other
 * settings screen and sets up the toolbar. It keeps a ti.b_2 in the adapter field, configured with
 * a row layout, an OptionsSettingInjectorDelegate around a CallbackHandler for this activity, and
 * the recycler view. It then builds each OptionSettingModel in order and passes the finished list
 * to the adapter in a single call.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityOptionsSettingBinding
import app.callbacks.CallbackHandler
import app.callbacks.OptionSettingModel
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

class OptionsSettingActivity : BaseActivity() {

    lateinit var binding: ActivityOptionsSettingBinding

    /**
     * Held as a field rather than a local so it stays reachable after onCreate; like binding, it
     * must not be read before onCreate assigns it.
     */
    lateinit var adapter: ti.b_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOptionsSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()
        (binding.toolbarBinding.toolbarBinding as Toolbar).setTitle(getFormattedString(R.string.setting_manage_options))
        setupToolbar(binding.toolbarBinding.toolbarBinding as Toolbar)

        adapter = ti.b_2().apply {
            e(R.layout.option_setting_view, OptionsSettingInjectorDelegate(CallbackHandler(this@OptionsSettingActivity, 10)))
            c(binding.recyclerView)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Most titles fill the option_type_manage_title template with two values, the content kind
        // and the type name. For the first entry these are the content_item string and
        // CustomType.Category.typeText().
        val itemList = mutableListOf<OptionSettingModel>()
        // Only this first entry sets cornerType to Top; the six entries after it leave cornerType
        // at the constructor's default.
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_item),
                    CustomType.Category.typeText()
                ),
                CustomType.Category,
                cornerType = RoundCornerType.Top
            )
        )
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_item),
                    CustomType.Color.typeText()
                ),
                CustomType.Color
            )
        )
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_item),
                    CustomType.Brand.typeText()
                ),
                CustomType.Brand
            )
        )
        // Sizes are managed as CustomType.TagGroup narrowed by TagGroupType.Size, and the title
        // uses the item_size string instead of a typeText() call.
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_item),
                    getFormattedString(R.string.item_size)
                ),
                CustomType.TagGroup,
                tagGroupType = TagGroupType.Size
            )
        )
        // Locations are managed as CustomType.Tag inside a single group.
        // DBHelper.getOrCreateLocationGroup() supplies that group synchronously while the list is
        // being built, on every onCreate.
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_item),
                    getFormattedString(R.string.item_location)
                ),
                CustomType.Tag,
                tagGroup = DBHelper.getOrCreateLocationGroup(),
                tagGroupType = TagGroupType.Location
            )
        )
        // From here the content kind switches from items to outfits, and in the next entry to
        // ideas.
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_outfit),
                    CustomType.Occasion.typeText()
                ),
                CustomType.Occasion
            )
        )
        itemList.add(
            OptionSettingModel(
                getFormattedString(
                    R.string.option_type_manage_title,
                    getFormattedString(R.string.content_idea),
                    CustomType.Album.typeText()
                ),
                CustomType.Album
            )
        )
        // The last entry skips the template and uses the bare Tag type name as its title, typed as
        // TagGroup with no tagGroupType, and sets cornerType to Bottom to close the list.
        itemList.add(
            OptionSettingModel(
                CustomType.Tag.typeText(),
                CustomType.TagGroup,
                cornerType = RoundCornerType.Bottom
            )
        )
        adapter.f(itemList)
    }

    // Forwards every injection to the wrapped injector.
    class OptionsSettingInjectorDelegate(val delegate: ti.c_2<Any?>): ti.c_2<Any?> by delegate

    companion object
}
