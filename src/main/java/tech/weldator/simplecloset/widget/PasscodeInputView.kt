package tech.weldator.simplecloset.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import passcode.PasscodeBuffer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.databinding.ViewPasscodeInputBinding

/**
 * Keypad for a fixed-length numeric passcode. The number of progress dots sets the length, which
 * is four here. On completion the keys stay disabled until reset() is called.
 */
class PasscodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = ViewPasscodeInputBinding.inflate(LayoutInflater.from(context), this, true)
    val state = PasscodeBuffer()
    private val clearTask = Runnable { reset() }
    /** Clears the digits; posted by the screen after a wrong entry. */
    val resetRunnable: Runnable get() = clearTask
    @JvmField
    var pendingClearTask: Runnable? = null
    private var inputEnabled = true

    var onPasscodeCompleted: ((String) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onBiometricRequested: (() -> Unit)? = null

    init {
        // Opts this view out of instance-state saving, so digits typed so far are not written into
        // saved state.
        setSaveEnabled(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps this view and its children out of autofill, so entered digits are not offered
            // to autofill services. The constant exists only from API 26.
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    private val progressViews: List<View> = listOf(
        binding.progress1,
        binding.progress2,
        binding.progress3,
        binding.progress4,
    )

    private val keyViews: List<TextView> = listOf(
        binding.key0,
        binding.key1,
        binding.key2,
        binding.key3,
        binding.key4,
        binding.key5,
        binding.key6,
        binding.key7,
        binding.key8,
        binding.key9,
    )

    init {
        // The position of a key in the list is the digit it enters.
        keyViews.forEachIndexed { index, key ->
            key.setOnClickListener {
                // Taps are ignored while input is disabled or once every dot is filled.
                if (!inputEnabled || state.length >= progressViews.size) return@setOnClickListener
                state.input += index.toString()
                refreshProgress()
                if (state.length == progressViews.size) {
                    // Keys are locked before delivery so extra taps cannot change the completed
                    // value.
                    setInputEnabled(false)
                    val passcode = state.input
                    // Delivery is posted to run after this click handler returns, not inside it.
                    val completeTask = Runnable {
                        // Cleared before the callback so a reset() made from inside the callback
                        // has nothing left to cancel.
                        pendingClearTask = null
                        onPasscodeCompleted?.invoke(passcode)
                    }
                    // Kept so that reset(), including the one on detach, can cancel a delivery
                    // that has not run yet.
                    pendingClearTask = completeTask
                    post(completeTask)
                }
            }
        }
        binding.deleteButton.setOnClickListener {
            // Delete does nothing on empty input or while input is disabled.
            if (inputEnabled && state.length > 0) {
                state.input = state.input.dropLast(1)
                refreshProgress()
            }
        }
        binding.cancelButton.setOnClickListener { onCancel?.invoke() }
        binding.biometricButton.setOnClickListener { onBiometricRequested?.invoke() }
        refreshProgress()
    }

    fun setBiometricVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space so the keypad does not shift. The cancel button uses
        // GONE instead.
        binding.biometricButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setCancelVisible(visible: Boolean) {
        binding.cancelButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTitle(title: CharSequence) {
        binding.titleLabel.text = title
    }

    fun reset() {
        removeCallbacks(clearTask)
        pendingClearTask?.let(::removeCallbacks)
        pendingClearTask = null
        state.input = ""
        setInputEnabled(true)
        refreshProgress()
    }

    fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        keyViews.forEach { key -> key.isEnabled = enabled }
        updateDeleteState()
    }

    fun updateDeleteState() {
        binding.deleteButton.isEnabled = inputEnabled && state.length > 0
        binding.deleteButton.alpha = if (binding.deleteButton.isEnabled) 1f else 0.3f
    }

    fun refreshProgress() {
        progressViews.forEachIndexed { index, dot ->
            dot.setBackgroundResource(
                if (index < state.length) {
                    R.drawable.passcode_progress_filled
                } else {
                    R.drawable.passcode_progress_empty
                },
            )
        }
        // Gives the filled and total counts, for example 2 and 4, so screen readers can announce
        // progress.
        binding.progressContainer.contentDescription = resources.getString(
            R.string.passcode_input_progress,
            state.length,
            progressViews.size,
        )
        updateDeleteState()
    }

    override fun onDetachedFromWindow() {
        // Cancels any pending completion and clears the digits before the view leaves the window.
        reset()
        super.onDetachedFromWindow()
    }

    companion object {
        /** Digits in a complete passcode, one per progress dot. */
        const val DEFAULT_LENGTH = 4
    }
}
