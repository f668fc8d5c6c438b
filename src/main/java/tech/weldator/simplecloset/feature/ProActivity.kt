/*
 * Shows the premium upgrade screen: it loads an intro and a product list from the network, fills
 * three lists (products, features, reviews) and hides sections that do not apply to the signed-in
 * user. proIntro and products are filled by two independent requests, and each callback redraws
 * its own part. The news notice needs both results, so whichever arrives second draws it.
 * selectedPlan starts at the lifetime code, changes when a product tile is tapped, and is what the
 * upgrade button buys. The screen listens on the default EventBus between onCreate and onDestroy
 * and rebuilds its views when the session changes.
 */
package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.FeatureItemBinder
import callbacks.ProductItemBinder
import app.callbacks.ProductSelectionModel
import callbacks.ReviewItemBinder
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import lifecycle.bindToView as bindTo
import helpers.now
import helpers.parseDate
import helpers.dp as pt
import helpers.toVisibility
import app.databinding.ProBinding
import appstate.ActivityHolder
import appstate.MessageEvent
import helpers.LoadingHud
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeInBackground
import tech.weldator.simplecloset.extensions.subscribeNext
import tech.weldator.simplecloset.extensions.withLoading
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.ReportCodes
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.setOnClickWithSession
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.net.PremiumType
import tech.weldator.simplecloset.models.net.ProIntro
import tech.weldator.simplecloset.models.net.Product
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.Config
import tech.weldator.simplecloset.utils.PayHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.widget.PaymentPopup
import app.util.ToastUtil

class ProActivity : BaseActivity() {

    private lateinit var productAdapter: MultiTypeAdapter
    private lateinit var featureAdapter: MultiTypeAdapter
    private lateinit var reviewAdapter: MultiTypeAdapter

    /**
     * Public field holding the product code the upgrade button buys; refreshProducts marks the
     * tile whose code matches it as selected.
     */
    @JvmField var selectedPlan: String = PremiumType.Lifetime.value
    /**
     * Stays empty until the products request returns data; a null payload leaves the previous list
     * in place.
     */
    private var products = emptyList<Product>()
    /**
     * While null, refreshIntro hides the whole content view.
     */
    private var proIntro: ProIntro? = null

    lateinit var binding: ProBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()
        binding.toolbar.apply {
            title = ""
            setupToolbar(this)
        }

        // Runs before loadData so the adapters exist when network callbacks assign items; with no
        // data yet it hides the content and upgrade sections.
        setupViews()

        // Reads selectedPlan when clicked, so it buys the most recently tapped tile.
        binding.upgradeButton.setOnClickWithSession {
            buyProduct(selectedPlan)
        }

        binding.noticeButton.setOnClickAction {
            Config.info.refresh()
            Router.openUrl(this, "https://closet.example/terms/premium")
        }

        binding.privacyButton.setOnClickAction {
            Router.openUrl(this, "https://closet.example/terms/privacy")
        }

        binding.serviceButton.setOnClickAction {
            Router.openUrl(this, "https://closet.example/terms/service")
        }

        // Paired with the unregister in onDestroy; in between, onMessageEvent receives events on
        // the main thread.
        EventBus.getDefault().register(this)

        loadData()
    }

    private fun loadData() {
        LoadingHud.show(this, null)

        Net.api.getProIntro().applySchedulers().bindTo(binding.root)
            .subscribeInBackground()
            .doFinally { LoadingHud.dismiss() }
            .subscribeNext {
                proIntro = it.data
                refreshIntro()
                // If products arrived first, refreshUpgrade drew the notice while the intro was
                // still null and hid it, so it is redrawn here.
                if (products.isNotEmpty()) {
                    refreshNotice()
                }
            }

        Net.api.getProducts("premium").applySchedulers().bindTo(binding.root)
            .subscribeInBackground()
            .doFinally { LoadingHud.dismiss() }
            .subscribeNext {
                it.data?.let { data -> products = data }
                // Redraws the upgrade section, including the notice and product tiles, now that
                // products are known.
                refreshUpgrade()
            }
    }

    private fun buyProduct(code: String) {
        // The order is created only inside the popup's callback.
        PaymentPopup.show(this) {
            createOrder(code)
        }
    }

    private fun createOrder(code: String) {
        Net.createAlipayOrder(code).withLoading(this).subscribeInBackground().bindTo(binding.root)
            .subscribeNext { result ->
                result.data?.let { order ->
                    PayHelper.payWithAlipay(this, order.orderString, order.orderId) { payResult ->
                        runDelayed(500) {
                            // Runs after a 500 ms delay and shows the toast on whatever activity
                            // ActivityHolder reports as current then, which may not be this one; a
                            // null or empty message shows nothing.
                            val message = payResult.message
                            if (!message.isNullOrEmpty()) {
                                val activity = ActivityHolder.currentActivity
                                if (activity != null) {
                                    ToastUtil.show(message, Gravity.CENTER, 0, activity)
                                }
                            }
                        }
                        // Runs at once, not inside the delay; only a successful status sends the
                        // payment report.
                        if (payResult.status) {
                            Net.emptyResult().report(ReportCodes.PAYMENT_CODE, ReportCodes.PAYMENT_MESSAGE)
                        }
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // close a loading popup left open by a previous screen
        try {
            LoadingHud.popup?.j()
            LoadingHud.popup = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    fun enableBackButton(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            // The plan resets to lifetime and all views are rebuilt, so sections tied to the
            // user's lifetime, yearly or monthly state are checked again; other event types are
            // ignored.
            MessageType.SessionChanged -> {
                selectedPlan = PremiumType.Lifetime.value
                setupViews()
            }
            else -> {}
        }
    }

    /**
     * Called from onCreate and on every session change; each call replaces all three adapters and
     * redraws from the stored intro and products.
     */
    private fun setupViews() {
        // elapsed years, counted in 365-day years of milliseconds
        val age = parseDate("2018-02-14")?.let {
            (now().time - it.time) / 3.1536E10
        }

        // Example: a difference of 1.5 years shows "1.50" with the plural form for 2; only exactly
        // 1.0 picks the singular. If parsing fails, age is null and the label keeps its current
        // text.
        if (age != null) {
            binding.ageLabel.text = getQuantityText(R.plurals.app_longevity,
                if (age == 1.0) 1 else 2, "%.2f".format(age))
        }

        // The label is hidden whenever its text is blank.
        binding.ageLabel.visibility = binding.ageLabel.text.isNotBlank().toVisibility(true)

        val sectionEdge = 12.pt
        // Keeps repeated setupViews calls from stacking another 12 dp spacing decoration each
        // time.
        if (binding.productRecyclerView.itemDecorationCount == 0) {
            binding.productRecyclerView.addItemDecoration(
                SpacingItemDecoration(
                    Spacing(
                        sectionEdge,
                    )
                )
            )
        }

        // product view
        productAdapter = MultiTypeAdapter().apply {
            // Tapping a tile stores its code and redraws all tiles, so the tile with that code
            // shows as selected.
            register(R.layout.pro_product_view, ProductItemBinder { model ->
                selectedPlan = model.product.code
                refreshProducts()
            })
            attachTo(binding.productRecyclerView)
        }

        // pro feature view
        binding.featureRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.reviewRecyclerView.layoutManager = LinearLayoutManager(this)
        featureAdapter = MultiTypeAdapter().apply {
            register(R.layout.pro_function_view, FeatureItemBinder { })
            attachTo(binding.featureRecyclerView)
        }

        reviewAdapter = MultiTypeAdapter().apply {
            register(R.layout.pro_review_view, ReviewItemBinder { })
            attachTo(binding.reviewRecyclerView)
        }

        // After a session change these redraw existing data into the new adapters.
        refreshIntro()
        refreshUpgrade()
    }

    private fun refreshIntro() {
        val intro = proIntro ?: kotlin.run {
            binding.contentView.hide()
            return
        }
        binding.contentView.show()

        // The feature title uses the first header title and the review title the last, so with a
        // single title both sections share it.
        if (intro.featureList == null) {
            binding.featureView.hide()
        } else {
            binding.featureView.show()
            binding.featureTitleLabel.text = intro.headerTitles.first()
            featureAdapter.items = intro.featureList
        }

        val reviewList = intro.reviewList
        // Reviews are also hidden for lifetime users, as are the upgrade section and the notice.
        if (reviewList == null || UserSession.current?.user?.isLifetime == true) {
            binding.reviewView.hide()
        } else {
            binding.reviewView.show()
            binding.reviewTitleLabel.text = intro.headerTitles.last()
            reviewAdapter.items = reviewList
        }
    }

    private fun refreshUpgrade() {
        // Hidden until products load, and always hidden for lifetime users.
        if (products.isEmpty()) {
            binding.upgradeView.hide()
        } else if (UserSession.current?.user?.isLifetime == true) {
            binding.upgradeView.hide()
        } else {
            binding.upgradeView.show()
            refreshNotice()
            refreshProducts()
        }
    }

    private fun refreshNotice() {
        if (UserSession.current?.user?.isLifetime == true) {
            binding.newsView.hide()
            return
        }
        // A null intro also hides the notice, since the safe call yields null.
        if (proIntro?.firstNews.isNullOrBlank()) {
            binding.newsView.hide()
            return
        }
        binding.newsView.show()
        binding.newsLabel.text = proIntro?.firstNews
    }

    fun refreshProducts() {
        val data = mutableListOf<ProductSelectionModel>()
        products.forEach {
            // Selection is set before filtering, so if the selected plan is filtered out, no tile
            // shows as selected.
            val model = ProductSelectionModel(it).apply {
                selected = it.code == selectedPlan
            }
            // Yearly subscribers do not see the monthly tile and monthly subscribers do not see
            // the yearly tile; all other products are always listed.
            if (it.code == PremiumType.Monthly.value && UserSession.current?.user?.isYearly == true) {
                return@forEach
            }
            if (it.code == PremiumType.Yearly.value && UserSession.current?.user?.isMonthly == true) {
                return@forEach
            }
            data.add(model)
        }
        // The span count equals the tile count, so all tiles sit in one row; three products give
        // three equal columns.
        binding.productRecyclerView.layoutManager = GridLayoutManager(this, data.size)
        productAdapter.items = data
    }

    companion object
}
