package tech.weldator.simplecloset.jobs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ClosetApiServer
import app.closet.support.AppLockCallbacks
import app.closet.support.PayResult
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import request.netParams
import session.UserSession
import tech.weldator.simplecloset.AppTest
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.feature.AccountActivity
import tech.weldator.simplecloset.feature.CancelAccountActivity
import tech.weldator.simplecloset.feature.LoginActivity
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.feature.PasscodeEntryActivity
import tech.weldator.simplecloset.feature.PasscodeSettingActivity
import tech.weldator.simplecloset.feature.ProActivity
import tech.weldator.simplecloset.feature.SettingFragment
import tech.weldator.simplecloset.feature.UpdateEmailActivity
import tech.weldator.simplecloset.models.AppLockPasscodeMode
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.models.options.AppLockIntervalOptions
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.PayHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

/** Jobs 58-62: account, Pro, app lock and the first run. */
class AccountJobsTest : AppTest() {

    private var emailCount = 0
    private var settingsList: RecyclerView? = null

    /** An address no earlier test of this run has registered (the server lives for the whole run). */
    private fun newEmail() = "user${System.nanoTime()}-${emailCount++}@mail.example"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets a web call that shows nothing on failure come back. */
    private fun settle() = repeat(10) { Thread.sleep(50); idle() }

    /**
     * Waits until the app's web calls are done: the server has answered every request it got and
     * no new one came while the main thread ran what the answers started.
     */
    private fun settleCalls() {
        var last = -2
        var quiet = 0
        waitUntil(15000) {
            val now = server.answeredCount()
            quiet = if (now >= 0 && now == last) quiet + 1 else 0
            last = now
            quiet >= 10
        }
    }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @After
    fun dropErrorHandler() = RxJavaPlugins.setErrorHandler(null)

    /** Registers an account on the server as the app's sign-up does and returns its user. */
    private fun registerOnServer(email: String, password: String): User {
        Net.api.sendRegisterCode(mapOf("email" to email).netParams()).blockingFirst()
        val code = server.lastCode(email)
        return Net.api.register(mapOf("email" to email, "password" to password, "code" to code).netParams())
            .blockingFirst().data!!
    }

    /** A signed-in free user in the session, as after a login. */
    private fun signIn(email: String = newEmail(), password: String = "secret1"): User =
        registerOnServer(email, password).also { UserSession.manager.update(it) }

    /** A signed-in user whom the test makes premium (the server answers free for everyone). */
    private fun signInPremium(): User {
        // A profile reload an earlier step left in flight would put the server's free user back.
        settleCalls()
        val json = App.gson.toJsonTree(registerOnServer(newEmail(), "secret1")).asJsonObject
        json.getAsJsonObject("premium_profile").apply {
            addProperty("type", "lifetime")
            addProperty("type_text", "Lifetime")
        }
        return App.gson.fromJson(json, User::class.java).also { UserSession.manager.update(it) }
    }

    private fun storedUser(): JsonObject? =
        MMKV.defaultMMKV().decodeString("user")?.let { App.gson.fromJson(it, JsonObject::class.java) }

    /** The main screen with the terms agreed, on its Settings tab. */
    private fun openSettings(): Pair<MainActivity, RecyclerView> {
        val main = startApp()
        assertTrue(main.tabs[4].performClick())
        // The tab loads its rows soon after it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        settingsList = fragment.requireView().findViewById(R.id.recyclerView)
        return main to settingsList!!
    }

    /** The first row of the settings list holding a view with this id (and this label, if given). */
    private fun RecyclerView.rowView(id: Int, label: String? = null): View =
        rowView(id) { label == null || it.findViewById<TextView>(R.id.textLabel)?.text == label }

    /** The view with this id in the first row of the list that matches. */
    private fun RecyclerView.rowView(id: Int, matches: (View) -> Boolean): View {
        for (position in 0 until adapter!!.itemCount) {
            scrollToPosition(position)
            idle()
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
            val row = findViewHolderForAdapterPosition(position)?.itemView ?: continue
            val view = row.findViewById<View>(id) ?: continue
            if (matches(row)) return view
        }
        fail("no row with ${resources.getResourceEntryName(id)}")
        throw IllegalStateException()
    }

    /** Builds the next screen the app started, as the system would. */
    private inline fun <reified A : Activity> nextController(from: Activity): ActivityController<A> {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("no screen was started", intent)
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup()
    }

    private inline fun <reified A : Activity> next(from: Activity): A = nextController<A>(from).get()

    private fun Activity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /** A switch takes the tap through its checked-change listener. */
    private fun Activity.toggle(id: Int) = findViewById<android.widget.CompoundButton>(id).performClick()

    private fun View.firstList(): RecyclerView? {
        if (this is RecyclerView) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).firstList()?.let { return it }
        return null
    }

    private fun View.findByText(label: String): View? {
        if (this is TextView && text.toString() == label) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findByText(label)?.let { return it }
        return null
    }

    // MARK: - 58 sign up, log in, reset and change the password

    @Test
    fun job58_signUpWithEmailedCode() {
        val login = openLogin()

        login.click(R.id.otherActionButton)
        val email = newEmail()
        login.type(R.id.emailTextView, email)
        login.click(R.id.codeButton)
        waitUntil { server.lastCode(email) != null }
        login.type(R.id.codeTextView, server.lastCode(email)!!)
        login.type(R.id.passwordTextView, "secret1")
        login.click(R.id.termsView)
        login.click(R.id.actionButton)

        waitUntil { login.isFinishing }
        assertEquals(email, UserSession.current!!.user.email)
        val stored = storedUser()!!
        assertEquals(email, stored.get("email").asString)
        assertFalse(stored.get("token").asString.isEmpty())
    }

    /** Settings, the account card, then the account page's login card (the user is signed out). */
    private fun openLogin(): LoginActivity {
        val (main, settings) = openSettings()
        clickAccountCard(settings)
        val account = next<AccountActivity>(main)
        account.click(R.id.loginView)
        return next(account)
    }

    private fun clickAccountCard(settings: RecyclerView) {
        // The row of the Pro button is the account card (SettingClickListener variant 1).
        assertTrue((settings.rowView(R.id.proButton).parent as View).performClick())
    }

    // MARK: - 59 the account page

    @Test
    fun job59_accountPageChangeEmailAndLogOut() {
        val user = signIn()
        val (main, settings) = openSettings()
        clickAccountCard(settings)
        val account = next<AccountActivity>(main)
        idle()
        assertEquals(user.email, account.findViewById<TextView>(R.id.emailLabel).text.toString())
        assertEquals("Free", account.findViewById<TextView>(R.id.typeLabel).text.toString())
        assertEquals(View.GONE, account.findViewById<View>(R.id.loginView).visibility)

        // Change email: one code to the current address, one to the new one. An error no step
        // handles would end the app on a phone: RxJava hands it to the thread's handler.
        val crashes = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        account.click(R.id.emailView)
        val update = next<UpdateEmailActivity>(account)
        // The address already had its sign-up code: wait for the one this tap sends.
        val signUpCode = server.lastCode(user.email)
        update.click(R.id.oldCodeButton)
        val oldCode = newCodeFor(user.email, signUpCode)
        val newEmail = newEmail()
        update.type(R.id.newEmailTextView, newEmail)
        update.click(R.id.newCodeButton)
        waitUntil { server.lastCode(newEmail) != null }
        update.type(R.id.newCodeTextView, server.lastCode(newEmail)!!)
        // A wrong code: the server refuses it, the screen stays with what was typed.
        update.type(R.id.oldCodeTextView, if (oldCode == "000000") "111111" else "000000")
        update.click(R.id.actionButton)
        settleCalls()
        assertFalse(update.isFinishing)
        assertEquals(oldCode, server.lastCode(user.email))
        update.type(R.id.oldCodeTextView, oldCode)
        update.click(R.id.actionButton)
        waitUntil { update.isFinishing }
        // The page reloads the profile after the change.
        waitUntil { account.findViewById<TextView>(R.id.emailLabel).text.toString() == newEmail }
        assertEquals(newEmail, storedUser()!!.get("email").asString)
        assertEquals(emptyList<Throwable>(), crashes)

        settleCalls()
        assertTrue(shadowOf(account).clickMenuItem(R.id.logout))
        waitUntil { UserSession.current == null }
        assertNull(storedUser())
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.loginView).visibility)
    }

    // MARK: - 60 buy Pro

    @Test
    fun job60_buyProUpToTheAlipayAnswer() {
        signIn()
        val (main, settings) = openSettings()
        assertTrue(settings.rowView(R.id.proButton).performClick())
        val pro = next<ProActivity>(main)
        waitUntil { pro.findViewById<View>(R.id.upgradeView).visibility == View.VISIBLE }
        assertEquals(3, pro.findViewById<RecyclerView>(R.id.productRecyclerView).adapter!!.itemCount)
        // The plans show on the screen: a tap picks the yearly one.
        val plans = pro.findViewById<RecyclerView>(R.id.productRecyclerView)
        val yearly = (0 until plans.childCount).map { plans.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.nameLabel).text == "Yearly" }
        assertTrue(yearly.performClick())

        pro.click(R.id.upgradeButton)
        idle()
        assertTrue(pro.window.decorView.findViewById<View>(R.id.alipayButton).performClick())
        // The order is made, Alipay's stand-in answers cancelled: the app says the payment failed.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            ShadowToast.getTextOfLatestToast() == text(R.string.pay_fail_retry)
        }
        assertFalse(UserSession.current!!.user.hasPremium)
        // Polling the order's status: it stays unpaid on the server, so the payment is reported failed.
        @Suppress("UNCHECKED_CAST")
        val orders = ClosetApiServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(server) as Map<String, Any>
        var polled: PayResult? = null
        assertEquals("yearly", (orders.values.single() as JsonObject).get("product_code").asString)
        PayHelper.loadOrder(pro, orders.keys.single(), 1) { polled = it }
        waitUntil { polled != null }
        assertFalse(polled!!.status)
        assertEquals(false, polled!!.order?.isPaid)
    }

    // MARK: - 61 the passcode app lock

    @Test
    fun job61_setPasscodeThenUnlockOnReturn() {
        signInPremium()
        val (main, settings) = openSettings()
        assertTrue(settings.rowView(R.id.roundedView, text(R.string.setting_lock)).performClick())
        val settingController = nextController<PasscodeSettingActivity>(main)
        val setting = settingController.get()
        setting.toggle(R.id.passcodeSwitch)
        val enableController = nextController<PasscodeEntryActivity>(setting)
        val enable = enableController.get()
        enable.enterPasscode("1357")
        enable.enterPasscode("1357")
        waitUntil { enable.isFinishing }
        assertTrue(SharedPreferencesUtils.appLockEnabled)
        assertTrue(SharedPreferencesUtils.appLockPasscodeCredential.startsWith("pbkdf2_sha1_v1:5000:"))
        enableController.pause().stop().destroy()
        setting.onActivityResult(3101, Activity.RESULT_OK, null)
        assertTrue(setting.findViewById<android.widget.Switch>(R.id.passcodeSwitch).isChecked)

        // The app goes to the background: the screen is covered; on return the passcode is asked.
        mainController!!.pause().stop()
        settingController.pause().stop()
        assertTrue(AppLockCallbacks.coverViews.containsKey(setting))
        Thread.sleep(5)
        settingController.restart().resume()
        val unlock = next<PasscodeEntryActivity>(setting)
        unlock.enterPasscode("2468")
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.app_lock_incorrect_passcode) }
        assertTrue(AppLockCallbacks.coverViews.containsKey(setting))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        unlock.enterPasscode("1357")
        waitUntil { unlock.isFinishing }
        assertFalse(AppLockCallbacks.locked)
        assertTrue(AppLockCallbacks.coverViews.isEmpty())
    }

    private fun Activity.enterPasscode(digits: String) {
        val keys = listOf(R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
            R.id.key7, R.id.key8, R.id.key9)
        waitUntil { findViewById<View>(keys[0]).isEnabled }
        digits.forEach { assertTrue(findViewById<View>(keys[it - '0']).performClick()) }
        idle()
    }

    // MARK: - 62 first run

    /**
     * What the Crashlytics stand-in stored as the user's consent, read through its own preferences:
     * the test host keeps the Firebase app (and its context) of the run's first test.
     */
    private fun crashlyticsConsent() =
        (com.google.firebase.FirebaseApp.getInstance().get(v5.d_2::class.java) as v5.d_2).a.b.a
            .getBoolean("firebase_crashlytics_collection_enabled", false)

    @Test
    fun job62_termsConsentThenHousekeepingOnForeground() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        fun file(path: String, age: Long) = java.io.File(cache, path).apply {
            parentFile!!.mkdirs(); writeText("x"); setLastModified(now - age)
        }
        val oldTrash = file("trash-images/old.jpg", 8 * day)
        val newTrash = file("trash-images/new.jpg", 6 * day)
        val oldCrop = file("u_crop_result_image_1.jpg", 2 * day)
        val newCrop = file("u_crop_result_image_2.jpg", day / 2)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idle()
        // Until the terms are agreed nothing is loaded and nothing is cleaned.
        val agree = main.window.decorView.findViewById<View>(R.id.agreeButton)
        assertNotNull(agree)
        assertNull(MMKV.defaultMMKV().decodeString("basic_settings"))
        assertTrue(oldTrash.exists() && oldCrop.exists())
        assertFalse(crashlyticsConsent())

        assertTrue(agree.performClick())
        idle()
        assertTrue(SharedPreferencesUtils.agreeTerms)
        assertNull(main.window.decorView.findViewById<View>(R.id.agreeButton))
        waitUntil { MMKV.defaultMMKV().decodeString("basic_settings") != null }
        assertTrue(crashlyticsConsent())
        assertTrue(com.google.firebase.FirebaseApp.getInstance().isDataCollectionDefaultEnabled)

        // Back from the background, the old files are gone.
        controller.pause().stop()
        controller.restart().resume()
        idle()
        assertFalse(oldTrash.exists())
        assertTrue(newTrash.exists())
        assertFalse(oldCrop.exists())
        assertTrue(newCrop.exists())
    }

    // MARK: - Rules of the jobs

    private fun latestDialogText(): String? =
        (ShadowDialog.getLatestDialog() as? com.afollestad.materialdialogs.MaterialDialog)
            ?.contentView?.text?.toString()

    @Test
    fun job58_loginNeedsTermsAndTheRightPassword() {
        val email = newEmail()
        registerOnServer(email, "secret1")
        val login = openLogin()
        login.type(R.id.emailTextView, email)
        login.type(R.id.passwordTextView, "secret1")
        login.click(R.id.actionButton)
        idle()
        assertEquals(text(R.string.need_agree_terms), ShadowToast.getTextOfLatestToast())

        login.click(R.id.termsView)
        login.type(R.id.passwordTextView, "wrong-one")
        login.click(R.id.actionButton)
        waitUntil { latestDialogText() != null }
        assertEquals("Wrong email address or password", latestDialogText())
        assertNull(UserSession.current)
        assertFalse(login.isFinishing)

        login.type(R.id.passwordTextView, "secret1")
        login.click(R.id.actionButton)
        waitUntil { login.isFinishing }
        assertEquals(email, storedUser()!!.get("email").asString)
    }

    /** Waits for a new code to this address (one sent earlier may still be the last). */
    private fun newCodeFor(email: String, before: String?): String {
        waitUntil { server.lastCode(email).let { it != null && it != before } }
        return server.lastCode(email)!!
    }

    @Test
    fun job58_resetForgottenPasswordThenChangeIt() {
        val email = newEmail()
        registerOnServer(email, "secret1")
        val login = openLogin()
        login.click(R.id.passwordButton)
        login.type(R.id.emailTextView, email)
        val sent = server.lastCode(email)
        login.click(R.id.codeButton)
        login.type(R.id.codeTextView, newCodeFor(email, sent))
        login.type(R.id.passwordTextView, "secret2")
        login.click(R.id.actionButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.reset_password_success) }
        // Back on the login form, the new password logs in.
        assertEquals(text(R.string.login), login.findViewById<TextView>(R.id.actionButton).text.toString())
        login.click(R.id.termsView)
        login.type(R.id.emailTextView, email)
        login.type(R.id.passwordTextView, "secret2")
        login.click(R.id.actionButton)
        waitUntil { login.isFinishing }

        // Change password from the account page: the code goes to the session's address.
        val account = next<AccountActivity>(mainController!!.get().also { clickAccountCard(settingsList!!) })
        account.click(R.id.passwordView)
        val change = next<LoginActivity>(account)
        assertEquals(email, change.findViewById<EditText>(R.id.emailTextView).text.toString())
        assertFalse(change.findViewById<EditText>(R.id.emailTextView).isEnabled)
        val before = server.lastCode(email)
        change.click(R.id.codeButton)
        change.type(R.id.codeTextView, newCodeFor(email, before))
        change.type(R.id.passwordTextView, "secret3")
        change.click(R.id.actionButton)
        waitUntil { change.isFinishing }
        assertEquals(text(R.string.password_already_update), ShadowToast.getTextOfLatestToast())
        assertEquals(email, Net.api.login(mapOf("email" to email, "password" to "secret3").netParams())
            .blockingFirst().data!!.email)
    }

    @Test
    fun job59_deleteAccountNeedsItsCode() {
        val user = signIn()
        val (main, settings) = openSettings()
        clickAccountCard(settings)
        val account = next<AccountActivity>(main)
        assertTrue(shadowOf(account).clickMenuItem(R.id.cancelAccount))
        val cancel = next<CancelAccountActivity>(account)
        cancel.type(R.id.emailTextView, user.email)
        val before = server.lastCode(user.email)
        cancel.click(R.id.codeButton)
        val code = newCodeFor(user.email, before)
        cancel.type(R.id.codeTextView, if (code == "000000") "111111" else "000000")
        cancel.click(R.id.actionButton)
        settle()
        assertFalse(cancel.isFinishing)
        assertNotNull(UserSession.current)

        cancel.type(R.id.codeTextView, code)
        cancel.click(R.id.actionButton)
        waitUntil { cancel.isFinishing }
        assertNull(UserSession.current)
        assertNull(storedUser())
        // The account is gone from the server.
        assertTrue(runCatching {
            Net.api.login(mapOf("email" to user.email, "password" to "secret1").netParams()).blockingFirst()
        }.isFailure)
    }

    @Test
    fun job60_upgradeAsksToLogInAndLifetimeGetsNoPlans() {
        val (main, settings) = openSettings()
        assertTrue(settings.rowView(R.id.proButton).performClick())
        val pro = next<ProActivity>(main)
        waitUntil { pro.findViewById<View>(R.id.upgradeView).visibility == View.VISIBLE }
        // The server sends no reviews, so their section stays hidden.
        assertEquals(View.GONE, pro.findViewById<View>(R.id.reviewView).visibility)
        pro.click(R.id.upgradeButton)
        next<LoginActivity>(pro)

        // A lifetime member is offered no plans.
        signInPremium()
        idle()
        assertEquals(View.GONE, pro.findViewById<View>(R.id.upgradeView).visibility)
    }

    /** Settings' lock row. */
    private fun openLockSettings(): ActivityController<PasscodeSettingActivity> {
        val (main, settings) = openSettings()
        assertTrue(settings.rowView(R.id.roundedView, text(R.string.setting_lock)).performClick())
        return nextController(main)
    }

    /** Turns the lock on with this passcode, as job 61 does. */
    private fun enablePasscode(setting: PasscodeSettingActivity, passcode: String) {
        setting.toggle(R.id.passcodeSwitch)
        val enable = nextController<PasscodeEntryActivity>(setting)
        enable.get().enterPasscode(passcode)
        enable.get().enterPasscode(passcode)
        waitUntil { enable.get().isFinishing }
        enable.pause().stop().destroy()
        setting.onActivityResult(3101, Activity.RESULT_OK, null)
    }

    @Test
    fun job61_freeUserMeetsTheProScreen() {
        signIn()
        val setting = openLockSettings().get()
        setting.toggle(R.id.passcodeSwitch)
        next<ProActivity>(setting)
        assertFalse(setting.findViewById<android.widget.Switch>(R.id.passcodeSwitch).isChecked)
        assertFalse(SharedPreferencesUtils.appLockEnabled)
    }

    @Test
    fun job61_resetAndDisableAskTheCurrentPasscode() {
        signInPremium()
        val setting = openLockSettings().get()
        enablePasscode(setting, "1357")
        val first = SharedPreferencesUtils.appLockPasscodeCredential

        setting.click(R.id.resetPasscodeView)
        val reset = nextController<PasscodeEntryActivity>(setting)
        reset.get().enterPasscode("0000")
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.app_lock_incorrect_passcode) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        reset.get().enterPasscode("1357")
        reset.get().enterPasscode("2468")
        reset.get().enterPasscode("8642")
        assertEquals(text(R.string.app_lock_passcodes_do_not_match), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        reset.get().enterPasscode("2468")
        waitUntil { reset.get().isFinishing }
        reset.pause().stop().destroy()
        setting.onActivityResult(3101, Activity.RESULT_OK, null)
        assertFalse(first == SharedPreferencesUtils.appLockPasscodeCredential)

        setting.toggle(R.id.passcodeSwitch)
        val disable = nextController<PasscodeEntryActivity>(setting)
        disable.get().enterPasscode("1357")
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.app_lock_incorrect_passcode) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        disable.get().enterPasscode("2468")
        waitUntil { disable.get().isFinishing }
        assertFalse(SharedPreferencesUtils.appLockEnabled)
        assertEquals("", SharedPreferencesUtils.appLockPasscodeCredential)
    }

    @Test
    fun job61_lockWaitsForTheIntervalAndNeedsPremium() {
        signInPremium()
        val settingController = openLockSettings()
        val setting = settingController.get()
        enablePasscode(setting, "1357")
        // Require the passcode after 5 minutes.
        setting.click(R.id.intervalView)
        // The popup's list lays out its rows on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val fiveMinutes = AppLockIntervalOptions.intervalFormatter.formatInterval(300)
        val list = (setting.window.decorView as ViewGroup).let { decor ->
            decor.getChildAt(decor.childCount - 1).firstList()!!
        }
        assertTrue(list.rowView(R.id.root) { it.findByText(fiveMinutes) != null }.performClick())
        idle()
        assertEquals(300L, SharedPreferencesUtils.appLockIntervalSeconds)
        assertEquals(fiveMinutes, setting.findViewById<TextView>(R.id.intervalLabel).text.toString())
        mainController!!.pause().stop()
        settingController.pause().stop()
        // Back after 10 seconds: no lock.
        SharedPreferencesUtils.setAppLockLastBackgroundAtMillis(System.currentTimeMillis() - 10_000)
        settingController.restart().resume()
        assertFalse(generateSequence { shadowOf(setting).nextStartedActivity }
            .any { it.component?.className == PasscodeEntryActivity::class.java.name })
        assertTrue(AppLockCallbacks.coverViews.isEmpty())

        // Back after 10 minutes: locked; losing premium lifts the lock.
        settingController.pause().stop()
        SharedPreferencesUtils.setAppLockLastBackgroundAtMillis(System.currentTimeMillis() - 600_000)
        settingController.restart().resume()
        val unlock = next<PasscodeEntryActivity>(setting)
        assertEquals(AppLockPasscodeMode.Unlock, unlock.mode)
        assertFalse(AppLockCallbacks.coverViews.isEmpty())
        signIn()
        idle()
        assertTrue(unlock.isFinishing)
        assertTrue(AppLockCallbacks.coverViews.isEmpty())
    }

    @Test
    fun job62_disagreeingClosesTheApp() {
        val main = start<MainActivity>()
        idle()
        assertTrue(main.window.decorView.findViewById<View>(R.id.disagreeButton).performClick())
        idle()
        assertTrue(main.isFinishing)
        assertFalse(SharedPreferencesUtils.agreeTerms)
    }
}
