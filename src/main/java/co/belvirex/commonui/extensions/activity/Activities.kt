/*
 * Adds two activity helpers. One closes the soft keyboard; the other places a temporary success
 * bar straight into the activity's content frame and removes it after four seconds.
 */
package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes

private const val SUCCESS_SNACKBAR_TAG = "success_snackbar"
private const val SUCCESS_SNACKBAR_DURATION_MS = 4000L
private const val SUCCESS_COLOR = 0xFF2E7D32.toInt()

/**
 * Hides the soft keyboard, whichever view of this activity has it.
 */
fun Activity.hideKeyboard() {
    // With no focused view, the window's own token is used, so the keyboard is still hidden.
    val token = currentFocus?.windowToken ?: window.decorView.windowToken
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
}

/**
 * Shows a green bar with the message at the bottom of the activity for a few seconds. Asking again
 * while one is shown changes nothing.
 */
fun Activity.showSuccessSnackbar(@StringRes message: Int) {
    val content = findViewById<ViewGroup>(android.R.id.content)
    // The tag lets a second call find a bar that is already showing, and return without adding
    // another.
    if (content.findViewWithTag<TextView>(SUCCESS_SNACKBAR_TAG) != null) return
    // 16 dp in pixels; e.g. density 3.0 gives 48 px.
    val padding = (16 * resources.displayMetrics.density).toInt()
    val bar = TextView(this).apply {
        tag = SUCCESS_SNACKBAR_TAG
        text = getString(message)
        setTextColor(Color.WHITE)
        setBackgroundColor(SUCCESS_COLOR)
        setPadding(padding, padding, padding, padding)
    }
    content.addView(
        bar,
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    )
    // The same bar is removed after the delay, which lets a later call show a new one.
    bar.postDelayed({ content.removeView(bar) }, SUCCESS_SNACKBAR_DURATION_MS)
}
