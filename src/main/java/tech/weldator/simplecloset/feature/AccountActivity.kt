/*
 * Shows the account screen: a hand-inflated layout wrapped in MixedLayoutBinding, whose cards and
 * texts follow the session state (isInitialized(), UserSession.current) and PremiumGate's premium
 * profile. onCreate builds the binding, wires clicks to other activities, registers with EventBus,
 * then calls updateViews and loadData. loadData redraws again after a network round trip, and each
 * SessionChanged event re-runs it. The logout action clears the session and posts that same event.
 * The options menu is inflated only while isInitialized() is true, and updateViews invalidates it
 * so the menu is rebuilt on every refresh.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import com.tencent.mmkv.MMKV
import app.databinding.MixedLayoutBinding
import app.databinding.ToolbarBarButtonsBinding
import appstate.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.extensions.applySchedulers as mainSchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import session.UserSession
import app.closet.support.PremiumGate
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.isInitialized
import dates.DateUtils.goneIf
import viewutil.ViewFinder
import helpers.visibleIf

class AccountActivity : BaseActivity() {

    companion object;

    /**
     * Assigned in onCreate before any other use, so calling updateViews earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MixedLayoutBinding

    /**
     * Both branches end in updateViews; when isInitialized() holds, the redraw waits until
     * Net.emptyResult() emits, otherwise it happens at once.
     */
    fun loadData() {
        if (isInitialized()) {
            Net.emptyResult().subscribeNext {
                updateViews()
            }
        }
        else {
            updateViews()
        }
    }

    fun updateViews() {
        // Forces onCreateOptionsMenu to run again, so the account menu appears or disappears as
        // the login state changes.
        invalidateOptionsMenu()

        val isLogin = isInitialized()
        val isPremium = PremiumGate.INSTANCE.isPremium()
        // A null expiry text hides the whole actionLayout; any non-null value shows it with that
        // text.
        val subtitle = PremiumGate.INSTANCE.getPremiumProfile().expiredAtText

        with(binding) {
            (counterView as TextView).text = PremiumGate.INSTANCE.getPremiumProfile().typeText

            if (subtitle == null) {
                actionLayout.hide()
            }
            else {
                actionLayout.show()
                subtitleView.text = subtitle
            }

            // The first card follows the login state through visibleIf, while the second and third
            // cards use goneIf on login and premium.
            firstCard.visibility = visibleIf(isLogin, true)
            (titleView as TextView).text = UserSession.current?.user?.email
            secondCard.visibility = goneIf(isLogin, true)
            thirdCard.visibility = goneIf(isPremium, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with a null parent, so the root is only attached by setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_account, null, false)

        // Every view is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup is cast to a nullable type, so an absent view reaches missingView and fails
        // with its resource name instead of a bare cast error.
        val accountView = ViewFinder.findChild(view, R.id.accountView) as RoundLinearLayout?
            ?: missingView(R.id.accountView)
        val emailLabel = ViewFinder.findChild(view, R.id.emailLabel) as TextView?
            ?: missingView(R.id.emailLabel)
        val emailView = ViewFinder.findChild(view, R.id.emailView) as LinearLayout?
            ?: missingView(R.id.emailView)
        val expireLabel = ViewFinder.findChild(view, R.id.expireLabel) as TextView?
            ?: missingView(R.id.expireLabel)
        val expireView = ViewFinder.findChild(view, R.id.expireView) as LinearLayout?
            ?: missingView(R.id.expireView)
        val loginView = ViewFinder.findChild(view, R.id.loginView) as RoundLinearLayout?
            ?: missingView(R.id.loginView)
        val passwordView = ViewFinder.findChild(view, R.id.passwordView) as LinearLayout?
            ?: missingView(R.id.passwordView)
        val toolbarView = ViewFinder.findChild(view, R.id.toolbarLayout) as View?
            ?: missingView(R.id.toolbarLayout)
        val toolbarLayout = ToolbarBarButtonsBinding.bind(toolbarView)
        val typeLabel = ViewFinder.findChild(view, R.id.typeLabel) as TextView?
            ?: missingView(R.id.typeLabel)
        val typeView = ViewFinder.findChild(view, R.id.typeView) as LinearLayout?
            ?: missingView(R.id.typeView)
        val upgradeView = ViewFinder.findChild(view, R.id.upgradeView) as RoundLinearLayout?
            ?: missingView(R.id.upgradeView)

        // Arguments are positional and must stay in the constructor's parameter order.
        binding = MixedLayoutBinding(
            view as LinearLayout, accountView, emailLabel, emailView, expireLabel,
            expireView, loginView, passwordView, toolbarLayout, typeLabel, typeView, upgradeView
        )
        setContentView(binding.root)
        applySystemBarStyle()

        // The nested toolbar binding is cast to the AppCompat Toolbar before its title is set and
        // setupToolbar is called.
        with(binding.toolbarBinding.toolbarBinding as androidx.appcompat.widget.Toolbar) {
            title = getFormattedString(R.string.setting_pro)
            setupToolbar(this)
        }

        with(binding) {
            headerLayout.setOnClickAction {
                startActivity(Intent(this@AccountActivity, ProActivity::class.java))
            }

            contentLayout.setOnClickAction {
                startActivity(Intent(this@AccountActivity, UpdateEmailActivity::class.java))
            }

            footerView.setOnClickAction {
                LoginActivity.starter(this@AccountActivity, LoginMode.ChangePassword)
            }

            thirdCard.setOnClickAction {
                startActivity(Intent(this@AccountActivity, ProActivity::class.java))
            }

            secondCard.setOnClickAction {
                LoginActivity.starter(this@AccountActivity, null)
            }
        }

        // Registration is undone in onDestroy; it happens before loadData so later session changes
        // reach onMessageEvent.
        EventBus.getDefault().register(this)
        // Draws the current state immediately; loadData then redraws once fresh data has arrived.
        updateViews()
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // apply returns the Boolean itself, so a false result both skips inflation and tells the
        // framework not to show the menu.
        fun handleUserStatus() = isInitialized().apply {
            if (this) menuInflater.inflate(R.menu.account_tool_menu, menu)
        }

        return handleUserStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so loadData and updateViews can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.SessionChanged -> loadData()
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.logout -> {
                // The stored user and UserSession.current are cleared only if a session exists.
                // The posted event also reaches this activity's own onMessageEvent, which calls
                // loadData and redraws a second time.
                Net.api.logout().mainSchedulers().subscribeNext {
                    UserSession.current?.let {
                        MMKV.b().c("user", null)
                        UserSession.current = null
                        EventBus.getDefault().post(MessageEvent(MessageType.SessionChanged))
                    }

                    // Runs even when no session was present, so the screen still refreshes after
                    // the logout call emits.
                    updateViews()
                }
                // Returns true right away to consume the click; the logout result is handled
                // asynchronously.
                true
            }
            R.id.cancelAccount -> {
                startActivity(Intent(this, CancelAccountActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
