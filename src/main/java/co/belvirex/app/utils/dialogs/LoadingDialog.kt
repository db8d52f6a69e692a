/*
 * Builds, configures and shows a progress dialog in one call, and returns it already showing so
 * the caller can dismiss it later.
 */
package co.belvirex.app.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small dialog with a spinning progress indicator and an optional title.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    companion object {
        /**
         * cancelCallback, when given, hears true once the user cancels a cancellable dialog.
         */
        fun show(
            context: Context,
            title: CharSequence?,
            cancellable: Boolean,
            cancelCallback: ((Boolean) -> Unit)?
        ): LoadingDialog = LoadingDialog(context).apply {
            // 24 dp in pixels, used on all four sides; e.g. density 2.0 gives 48 px.
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            setContentView(LinearLayout(context).apply {
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                addView(ProgressBar(context))
                // The title is added only when given, with start padding to keep it clear of the
                // spinner.
                title?.let { addView(TextView(context).apply { text = it; setPadding(padding, 0, 0, 0) }) }
            })
            setCancelable(cancellable)
            // A touch outside never closes the dialog, so a user can cancel it only with back, and
            // only when it is cancellable.
            setCanceledOnTouchOutside(false)
            setOnCancelListener { cancelCallback?.invoke(true) }
            show()
        }
    }
}
