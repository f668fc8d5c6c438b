/*
 * Runs the backup screen, which shows the latest cloud backup, storage and download quota bars,
 * and buttons to back up or restore. onCreate wires the click handlers, and onStart fetches data
 * through loadData while no backup is cached. loadData stores profile and backup, then calls
 * updateViews, which redraws the labels and finishes with updateProgress. The EventBus
 * registration in onCreate is paired with the unregister in onDestroy, so a SessionChanged message
 * can refresh the quota bars. Backup and restore both require a session, a premium flag that isn't
 * false, and an idle DataManager before they do anything.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import appstate.ActivityHolder
import appstate.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeInBackground
import tech.weldator.simplecloset.extensions.subscribeNext
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityBackupBinding
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.net.Backup
import tech.weldator.simplecloset.models.net.BackupProfile
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.DataManager
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup
import app.util.ToastUtil
import helpers.visibilityOf

class BackupActivity: BaseActivity() {
    private lateinit var binding: ActivityBackupBinding
    /**
     * Feeds only the quota bars. While it is null, updateProgress shows zero-valued defaults.
     */
    private var profile: BackupProfile? = null
    /**
     * Latest backup from the signed-in fetch. It stays null until that fetch succeeds, and while
     * it is null both onStart and the backup card tap load again.
     */
    private var backup: Backup? = null
    /**
     * Set by the error handler of the signed-in fetch and cleared on success. It chooses the
     * empty-state text and whether tapping the backup card retries.
     */
    var loadFailed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBackupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.setting_backup)
        setupToolbar(binding.toolbarLayout.toolbar)

        // The info button appears only when basic settings carry a guide URL. Otherwise it keeps
        // its layout state.
        App.basicSettings?.backupGuideUrl?.let { url ->
            binding.toolbarLayout.rightBarButton.apply {
                show()
                setImageResource(R.drawable.bar_button_info)
                setOnClickAction { Router.openUrl(this@BackupActivity, url) }
            }
        }

        // Registered for the whole activity lifetime rather than start to stop, so session changes
        // are seen while other screens are on top.
        EventBus.getDefault().register(this)

        // Acts as a retry button only after a failed load that left no backup. In every other
        // state the tap does nothing.
        binding.backupView.setOnClickAction {
            if (loadFailed && backup == null) {
                loadData()
            }
        }
        binding.serverBackupView.setOnClickAction {
            startActivity(Intent(this, ServerBackupActivity::class.java))
        }
        binding.autoBackupView.setOnClickAction {
            // Only a null session or an explicit false premium flag sends the user to ProActivity.
            // A null flag opens AutoBackupActivity.
            if (UserSession.current == null || UserSession.current?.user?.hasPremium == false) {
                startActivity(Intent(this, ProActivity::class.java))
            } else {
                startActivity(Intent(this, AutoBackupActivity::class.java))
            }
        }
        binding.backupButton.setOnClickAction {
            // Without a session, the user is sent to login and nothing else happens.
            UserSession.current ?: run {
                LoginActivity.start(this, null)
                return@setOnClickAction
            }
            // Compared with false, so a user whose premium flag is null can still back up.
            if (UserSession.current?.user?.hasPremium == false) {
                startActivity(Intent(this, ProActivity::class.java))
                return@setOnClickAction
            }
            // Backup is refused while DataManager is busy. The toast appears only if the message
            // is non-empty and a current activity exists.
            if (!DataManager.isIdle) {
                val message = getFormattedString(R.string.data_status_not_available)
                if (message.isNotEmpty()) {
                    ActivityHolder.currentActivity?.let { ToastUtil.show(message, Gravity.CENTER, 0, it) }
                }
                return@setOnClickAction
            }
            // A non-null summary from DataManager makes the user confirm before backing up. A null
            // summary starts the backup at once.
            val subTitle = DataManager.backupSummary
            if (subTitle != null) {
                ConfirmPopup.show(
                    context = this,
                    title = getFormattedString(R.string.realm_empty_title),
                    content = subTitle,
                    cancelButtonTitle = getFormattedString(R.string.cancel),
                    confirmButtonTitle = getFormattedString(R.string.backup_title),
                    confirmButtonColor = R.color.primary,
                    confirmCallback = {
                        backupData()
                    }
                )
            } else {
                backupData()
            }
        }
        binding.restoreButton.setOnClickAction {
            UserSession.current ?: run {
                LoginActivity.start(this, null)
                return@setOnClickAction
            }
            if (UserSession.current == null || UserSession.current?.user?.hasPremium == false) {
                startActivity(Intent(this, ProActivity::class.java))
                return@setOnClickAction
            }
            if (!DataManager.isIdle) {
                val message = getFormattedString(R.string.data_status_not_available)
                if (message.isNotEmpty()) {
                    ActivityHolder.currentActivity?.let { ToastUtil.show(message, Gravity.CENTER, 0, it) }
                }
                return@setOnClickAction
            }
            // Restore always refetches instead of trusting the cached backup. A session exists
            // here, so loadData takes the signed-in branch, which assigns backup before this
            // callback runs. If the fetch fails, the callback never runs.
            loadData {
                val backup = backup ?: run {
                    val message = getFormattedString(R.string.no_backup)
                    if (message.isNotEmpty()) {
                        ActivityHolder.currentActivity?.let { ToastUtil.show(message, Gravity.CENTER, 0, it) }
                    }
                    return@loadData
                }
                val metaMap = backup.metaMap
                // A missing metaMap counts as schema 0. Otherwise the stored number is read as a
                // Double and truncated, so 35.0 gives 35 and passes the check, while 36.0 gives 36
                // and is rejected.
                val currentVersion = if (metaMap == null) 0L else (metaMap["schema_version"] as Double).toLong()
                // Backups made with a newer database schema can't be restored here
                val compatible = currentVersion <= 35L
                if (!compatible) {
                    val message = getFormattedString(R.string.higher_schema_version)
                    if (message.isNotEmpty()) {
                        ActivityHolder.currentActivity?.let { ToastUtil.show(message, Gravity.CENTER, 0, it) }
                    }
                }
                if (compatible) {
                    // Restoring happens only through this confirmation. Its text shows the backup
                    // time and the summary, with an empty string when the summary is null.
                    ConfirmPopup.show(
                        context = this,
                        title = getFormattedString(R.string.data_restore_warning),
                        content = getFormattedString(R.string.data_restore_hint,
                            backup.insertedAtText,
                            backup.summaryText ?: ""),
                        confirmButtonTitle = getFormattedString(R.string.restore),
                        confirmCallback = {
                            DataManager.restoreData(this)
                        }
                    )
                }
            }
        }

        updateViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only SessionChanged is handled. It takes the profile from the session user and redraws
        // the bars, but leaves backup and the other labels untouched.
        when (event.type) {
            MessageType.SessionChanged -> {
                profile = UserSession.current?.user?.backupProfile
                updateProgress()
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // Skipped once a backup is cached, so returning from other screens doesn't refetch. After
        // a failure backup is still null, so each onStart tries again.
        if (backup == null) {
            loadData()
        }
    }

    /**
     * With a session, the fetched user supplies both profile and latest backup, and any error sets
     * loadFailed and redraws. Without a session, only profile is replaced and this code leaves
     * loadFailed alone. On success the callback runs after updateViews, so it sees the new fields.
     */
    fun loadData(callback: (() -> Unit)? = null) {
        if (UserSession.current != null) {
            Net.emptyResult()
                .doOnError {
                    loadFailed = true
                    updateViews()
                }
                .subscribeInBackground()
                .subscribeNext { user ->
                    loadFailed = false
                    profile = user.backupProfile
                    backup = user.backupProfile.latestBackup
                    updateViews()
                    callback?.invoke()
                }
        } else {
            Net.api.getBackupProfile()
                .applySchedulers()
                .subscribeInBackground()
                .subscribeNext { result ->
                    profile = result.data
                    updateViews()
                    callback?.invoke()
                }
        }
    }

    /**
     * Draws the storage and download bars from profile. Each label turns red only when its percent
     * exceeds 100, so exactly 100 keeps the normal color.
     */
    private fun updateProgress() {
        val storageSpacePercent: Float
        val storageSpaceUsageText: String
        val storageSpaceLimitText: String
        if (profile == null) {
            // Defaults used when no profile is loaded. Note that the two limits differ: storage
            // reads MB and download reads GB.
            storageSpacePercent = 0F
            storageSpaceUsageText = "0 MB"
            storageSpaceLimitText = "0 MB"
        } else {
            storageSpacePercent = profile!!.storageSpacePercent
            storageSpaceUsageText = profile!!.storageSpaceUsageText
            storageSpaceLimitText = profile!!.storageSpaceLimitText
        }
        // toInt truncates, so 99.9 shows as 99. A percent above the bar's max is clamped by
        // ProgressBar, while the label still shows the real numbers.
        binding.storageProgressBar.progress = storageSpacePercent.toInt()
        binding.storageLimitLabel.apply {
            setTextColor(tech.weldator.simplecloset.utils.getColor(if (storageSpacePercent > 100F) R.color.red else R.color.text1))
            text = "$storageSpaceUsageText/$storageSpaceLimitText"
        }

        val downloadTrafficPercent: Float
        val downloadTrafficUsageText: String
        val downloadTrafficLimitText: String
        if (profile == null) {
            downloadTrafficPercent = 0F
            downloadTrafficUsageText = "0 MB"
            downloadTrafficLimitText = "0 GB"
        } else {
            downloadTrafficPercent = profile!!.downloadTrafficPercent
            downloadTrafficUsageText = profile!!.downloadTrafficUsageText
            downloadTrafficLimitText = profile!!.downloadTrafficLimitText
        }
        binding.downloadProgressBar.progress = downloadTrafficPercent.toInt()
        binding.downloadLimitLabel.apply {
            setTextColor(tech.weldator.simplecloset.utils.getColor(if (downloadTrafficPercent > 100F) R.color.red else R.color.text1))
            text = "$downloadTrafficUsageText/$downloadTrafficLimitText"
        }
    }

    fun updateViews() {
        // The alert shows while SharedPreferences holds a data change date.
        binding.alertView.visibility = visibilityOf(SharedPreferencesUtils.hasRealmDataChangeDate(), true)

        // Shown as on only when the preference is set, a session exists, and the premium flag
        // isn't false. A null flag counts as on.
        val autoBackupEnabled = SharedPreferencesUtils.autoBackup2
                && UserSession.current != null
                && UserSession.current?.user?.hasPremium != false
        binding.autoBackupLabel.text = if (autoBackupEnabled) {
            getFormattedString(R.string.auto_backup_on)
        } else {
            getFormattedString(R.string.auto_backup_off)
        }

        if (backup != null) {
            binding.backupTimeLabel.apply {
                show()
                text = null
            }
            // The time label reads insertedAtText plus a marker when metaMap has auto_backup equal
            // to true. A missing or non-Boolean value counts as false.
            binding.backupTimeLabel.text = backup?.run {
                val prefix = insertedAtText
                val metaMap = metaMap
                val autoBackup = metaMap?.get("auto_backup") as? Boolean ?: false
                val autoBackupMemo = if (autoBackup) getFormattedString(R.string.backup_auto) else ""
                return@run "$prefix$autoBackupMemo"
            }
            binding.backupDescLabel.text = backup?.summaryText
            // A null or blank summary leaves blank text, which hides the description.
            binding.backupDescLabel.visibility = visibilityOf(!binding.backupDescLabel.text.isBlank(), true)
            binding.noBackupLabel.hide()
        } else {
            // The empty-state text tells a failed load apart from an account with no backup yet.
            binding.noBackupLabel.show()
            if (loadFailed) {
                binding.noBackupLabel.text = getFormattedString(R.string.load_failed_try_again)
            } else {
                binding.noBackupLabel.text = getFormattedString(R.string.empty_title_backup)
            }
            binding.backupTimeLabel.hide()
            binding.backupDescLabel.hide()
        }

        // Runs on every redraw, so the quota bars follow the latest profile.
        updateProgress()
    }

    /**
     * Compresses images first and starts the backup only when the compression callback reports
     * false. Once the backup finishes, loadData refetches so the screen shows the new backup.
     */
    private fun backupData() {
        DataManager.compressImages(this, true) {
            if (!it) {
                DataManager.backupData(this) {
                    loadData()
                }
            }
        }
    }

    companion object {

    }
}
