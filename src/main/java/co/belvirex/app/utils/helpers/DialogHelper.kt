/*
 * Shows the standard error dialog from either a string resource or ready text; the resource
 * overload resolves the text and delegates, and both return the dialog already showing.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R

object DialogHelper {

    /**
     * With no onPositivePress, OK simply closes the dialog.
     */
    fun showErrorDialog(context: Context, @StringRes message: Int, onPositivePress: (() -> Unit)? = null) =
        showErrorDialog(context, context.getString(message), onPositivePress)

    /**
     * An error dialog with one OK button; it can only be closed by that button.
     */
    fun showErrorDialog(context: Context, message: String, onPositivePress: (() -> Unit)? = null): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.error_dialog_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositivePress?.invoke() }
            .show()
}
