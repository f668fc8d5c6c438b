/*
 * Shows the cloud backup screen, which covers storage use, download traffic, the latest backup and
 * a points balance, all drawn from one BackupProfile kept in a field. onCreate takes the profile
 * from the current session and draws it at once. onStart then fetches fresh data through the
 * companion loadData, which stores the new profile and calls refreshViews again. Clearing backups
 * and closing the recharge popup also go back through loadData, so both end in a full redraw.
 * refreshViews passes its warning labels through setupHighlightLabel, which turns fixed phrases in
 * their text into tappable links.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import databinding.ActivityServerBackupBinding
import dates.DateUtils
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeInBackground
import tech.weldator.simplecloset.extensions.subscribeNext
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.hide as gone
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show as visible
import tech.weldator.simplecloset.models.net.BackupProfile
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.CustomBottomPopupView
import tech.weldator.simplecloset.widget.RechargePopup

class ServerBackupActivity : BaseActivity() {
    lateinit var binding: ActivityServerBackupBinding
    /**
     * Null until a profile is known; refreshViews then falls back to 0 percent and "0 MB" or "0
     * GB" texts, with the status labels hidden.
     */
    private var backupProfile: BackupProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServerBackupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applySystemBarStyle()

        val toolbar = binding.toolbarLayout.toolbar
        toolbar.title = getFormattedString(R.string.jj_cloud)
        setupToolbar(toolbar)

        // Drawing from the session's cached profile fills the screen before the network result
        // from onStart arrives.
        backupProfile = UserSession.current?.user?.backupProfile
        refreshViews()

        binding.clearButton.setOnClickAction {
            ConfirmPopup.show(
                context = this,
                title = getFormattedString(R.string.clear_storage_confirm_title),
                content = getFormattedString(R.string.clear_storage_confirm_message),
                confirmButtonTitle = getFormattedString(R.string.clear),
                confirmCallback = {
                Net.api
                    .deleteBackups()
                    .applySchedulers()
                    .subscribeInBackground()
                    .subscribeNext {
                        // Runs only after the user confirms and the delete call emits; reloading
                        // then shows the emptied storage figures.
                        loadData(this)
                    }
            })
        }

        binding.rechargeButton.setOnClickAction {
            showRechargePopup(this)
        }

        binding.detailButton.setOnClickAction {
            startActivity(Intent(this, CloudPointsDetailActivity::class.java))
        }

        // Visibility is set only when a guide URL is non-null; with no URL the button keeps
        // whatever its layout declares.
        App.basicSettings?.cloudPointGuideUrl?.let { url ->
            binding.infoButton.visibility = DateUtils.visibleIf(url.isNotBlank(), true)
            binding.infoButton.setOnClickAction {
                Router.openUrl(this, url)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning from the points detail, upgrade or login screens
        // reloads the profile and redraws.
        loadData(this)
    }

    private fun refreshViews() {
        // Top label
        val premiumGuideText = backupProfile?.premiumGuideText
        if (!premiumGuideText.isNullOrBlank()) {
            val user = UserSession.current
            // A null hasPremium counts as premium here. A signed-in user with hasPremium = false
            // and no latest backup sees the label, while a signed-out user sees it whenever guide
            // text exists.
            val shouldHideTopLabel =
                user != null &&
                    (user.user?.hasPremium != false || backupProfile?.latestBackup != null)
            if (shouldHideTopLabel) {
                binding.topLabel.gone()
            } else {
                binding.topLabel.visible()
                binding.topLabel.text = premiumGuideText
                setupHighlightLabel(binding.topLabel)
            }
        } else {
            binding.topLabel.gone()
        }

        // Storage
        val storagePercent = backupProfile?.storageSpacePercent ?: 0f
        val storageUsage = backupProfile?.storageSpaceUsageText ?: "0 MB"
        val storageLimit = backupProfile?.storageSpaceLimitText ?: "0 MB"
        val storageStatus = backupProfile?.storageSpaceStatusText ?: ""

        var latestBackupText = ""
        backupProfile?.latestBackup?.let { backup ->
            latestBackupText = backup.insertedAtText
            if (backup.device.isNotEmpty()) {
                // Example: "2024-01-01 10:00 • Pixel" when a device name is present, otherwise
                // just the time text.
                latestBackupText = "$latestBackupText • ${backup.device}"
            }
        }

        // The progress bar takes an Int, so 42.7 truncates to 42, while the label keeps two
        // decimals as "42.70%". Anything above 100 is coloured red.
        binding.storageProgressBar.progress = storagePercent.toInt()
        binding.storagePercentLabel.text = "${"%.2f".format(storagePercent)}%"
        binding.storagePercentLabel.setTextColor(
            getColor(
                if (storagePercent > 100) R.color.red else R.color.text1,
            ),
        )
        binding.storageLimitLabel.text = "$storageUsage/$storageLimit"
        binding.storageWarningLabel.text = storageStatus
        binding.storageWarningLabel.visibility = DateUtils.goneIf(storageStatus.isEmpty(), true)
        // Must follow the text assignment, because the link spans are built from the label's
        // current text.
        setupHighlightLabel(binding.storageWarningLabel)

        binding.latestBackupLabel.visibility = DateUtils.visibleIf(latestBackupText.isNotBlank(), true)
        binding.latestBackupLabel.text =
            getFormattedString(R.string.last_backup_time, latestBackupText)

        // Download traffic
        val downloadPercent = backupProfile?.downloadTrafficPercent ?: 0f
        val downloadUsage = backupProfile?.downloadTrafficUsageText ?: "0 MB"
        val downloadLimit = backupProfile?.downloadTrafficLimitText ?: "0 GB"
        // With no reset date the text stays empty and the reset label is hidden below.
        val resetText =
            backupProfile?.resetAt?.let { resetDate ->
                getFormattedString(R.string.download_traffic_usage_reset_time, DateUtils.formatDate(resetDate))
            } ?: ""
        val downloadStatus = backupProfile?.downloadTrafficStatusText ?: ""

        binding.downloadProgressBar.progress = downloadPercent.toInt()
        binding.downloadPercentLabel.text = "${"%.2f".format(downloadPercent)}%"
        binding.downloadPercentLabel.setTextColor(
            getColor(
                if (downloadPercent > 100) R.color.red else R.color.text1,
            ),
        )
        binding.downloadLimitLabel.text = "$downloadUsage/$downloadLimit"
        binding.downloadResetLabel.text = resetText
        binding.downloadResetLabel.visibility = DateUtils.goneIf(resetText.isEmpty(), true)
        binding.downloadWarningLabel.text = downloadStatus
        binding.downloadWarningLabel.visibility = DateUtils.goneIf(downloadStatus.isEmpty(), true)
        setupHighlightLabel(binding.downloadWarningLabel)

        // Balance
        val currentSession = UserSession.current
        // Uses the same premium test as the top label: signed out means no balance, and hasPremium
        // true or null shows it.
        val isPremium = currentSession != null && currentSession.user?.hasPremium != false
        if (isPremium) {
            binding.balanceView.visible()
            binding.balanceLabel.text = backupProfile?.pointsText ?: "0"
        } else {
            binding.balanceView.gone()
        }
    }

    private fun setupHighlightLabel(label: TextView) {
        // Each call rebuilds the label from its current text. A SpannableStringBuilder copies
        // existing spans, so links added by earlier calls survive the later ones.
        setClickableSpan(label, getFormattedString(R.string.upgrade_right_now)) {
            startActivity(Intent(this, ProActivity::class.java))
        }
        setClickableSpan(label, getFormattedString(R.string.recharge_right_now)) {
            showRechargePopup(this)
        }
        setClickableSpan(label, getFormattedString(R.string.login_right_now)) {
            LoginActivity.start(this, null)
        }
    }

    private fun setClickableSpan(
        label: TextView,
        highlightText: String,
        clickAction: () -> Unit,
    ) {
        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // stops the pressed text from being tinted.
        label.movementMethod = LinkMovementMethod.getInstance()
        label.highlightColor = Color.TRANSPARENT

        val style = SpannableStringBuilder(label.text)
        // Only the first occurrence of the phrase becomes a link. When the phrase is absent, the
        // text is reassigned unchanged.
        val start = label.text.indexOf(highlightText)
        if (start != -1) {
            style.setSpan(
                object : ClickableSpan() {
                    // Draws the link in the primary colour with no underline or shadow, so it
                    // reads as highlighted text rather than a web link.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = getColor(R.color.primary)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }

                    override fun onClick(widget: View) {
                        clickAction()
                    }
                },
                start,
                start + highlightText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        label.text = style
    }

    companion object {
        /**
         * Takes the activity explicitly so it can be reached from click handlers. Whatever the
         * popup's callback reports, the profile is reloaded.
         */
        fun showRechargePopup(activity: ServerBackupActivity) {
            RechargePopup(activity)
                .apply {
                    callback = {
                        loadData(activity)
                    }
                }.also {
                    CustomBottomPopupView.createBuilder(activity)
                        .asCustom(it)
                    it.show()
                }
        }

        /**
         * Writes the activity's private profile and redraws it on each emission; the optional
         * callback runs after the redraw, and no caller here passes one.
         */
        fun loadData(activity: ServerBackupActivity, callback: (() -> Unit)? = null) {
            // A signed-in user's data already contains the backup profile.
            if (UserSession.current != null) {
                // For a signed-in user, the profile is read from the user that Net.emptyResult
                // emits rather than from a separate profile request.
                Net.emptyResult()
                    .subscribeInBackground()
                    .subscribeNext { user ->
                        activity.backupProfile = user.backupProfile
                        activity.refreshViews()
                        callback?.invoke()
                    }
            } else {
                // Signed-out users fetch the profile directly, and the response's data may be
                // null, which refreshViews draws as the zero state.
                Net.api
                    .getBackupProfile()
                    .applySchedulers()
                    .subscribeInBackground()
                    .subscribeNext { result ->
                        activity.backupProfile = result.data
                        activity.refreshViews()
                        callback?.invoke()
                    }
            }
        }
    }
}
