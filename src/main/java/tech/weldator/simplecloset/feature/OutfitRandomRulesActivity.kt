/*
 * Lists stored Combination rules from Realm, highest id first, limited to rules containing the
 * Item2 whose id arrives in the kIdKey extra when that item exists. onCreate must resolve
 * currentRule before it calls loadRules, because loadRules reads it to choose its query. loadRules
 * can run more than once: it detaches rulesListener from the previous results, queries again and
 * attaches the listener to the new results. onDestroy detaches it for the last time.
 */
package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import sticker.drawable.CallbackDispatcher as RandomRuleBinder
import app.callbacks.RealmChangeListener2
import emptyview.EmptyViewConfig
import io.realm.RealmResults
import io.realm.Sort
import app.model2.Combination
import app.model2.Item2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityOutfitRandomRulesBinding
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString

class OutfitRandomRulesActivity : BaseActivity() {

    lateinit var binding: ActivityOutfitRandomRulesBinding

    private lateinit var adapter: MultiTypeAdapter
    private lateinit var rules: RealmResults<Combination>
    private var currentRule: Item2? = null
    private val rulesListener = RealmChangeListener2(this, 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra the lookup uses -1, and a null result here makes loadRules list every
        // rule.
        currentRule = DBHelper.realm.where(Item2::class.java)
            .equalTo("id", intent.getIntExtra("kIdKey", -1))
            .findFirst()
        binding = ActivityOutfitRandomRulesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.random_outfit_rules)

        setupToolbar(binding.toolbarLayout.toolbar)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MultiTypeAdapter()
        adapter.addEmptyCell()
        adapter.register(
            R.layout.random_rule_view,
            ForwardingListener(RandomRuleBinder(this, 3))
        )

        adapter.attachTo(binding.recyclerView)

        binding.addButton.setOnClickAction {
            AddRandomRuleActivity.start(
                this,
                null,
                currentRule?.readId()
            )
        }

        loadRules()
    }

    fun loadRules() {
        // The isInitialized check skips removal on the first call, before rules is assigned;
        // removing first keeps exactly one listener attached across repeated calls.
        if (::rules.isInitialized) rules.removeChangeListener(rulesListener)
        // without a current item, all stored rules are shown
        rules = currentRule
            ?.let { item -> DBHelper.realm.where(Combination::class.java).equalTo("items.id", item.readId()).findAll() }
            ?.sort("id", Sort.DESCENDING)
            ?: DBHelper.realm.where(Combination::class.java).sort("id", Sort.DESCENDING).findAll()
        rules.addChangeListener(rulesListener)
        val list = rules.toList()
        // An empty result becomes one EmptyViewConfig item for the empty-view cell; otherwise the
        // Combination objects themselves are the rows.
        adapter.updateData(if (list.isEmpty()) listOf(EmptyViewConfig(EmptyViewType.RandomRule)) else list)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the live results stop reporting changes to this
        // finished activity.
        if (::rules.isInitialized) rules.removeChangeListener(rulesListener)
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, id: Int? = null) {
            val intent = Intent(context, OutfitRandomRulesActivity::class.java)
            // The extra is only put for a non-null id, so onCreate then falls back to -1.
            id?.apply { intent.putExtra("kIdKey", this) }
            context.startActivity(intent)
        }
    }
}
