/*
 * Puts a sign-in check in front of an add to cart. It asks the repository, then either calls the
 * add callback directly or shows a prompt whose sign-in button starts the login screen.
 */
package co.belvirex.app.utils.usecases.cart

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.gatedlogin.GatedLoginRepository
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * Tells the customer that the product needs them signed in, and opens the login screen through the
 * launcher when they agree. When login is no longer needed, no dialog shows and
 * onProductAddedToCart runs instead.
 */
class ShowGatedLoginDialogUseCase {

    /**
     * The launcher must already be registered by the caller, and the login result comes back to
     * that caller's callback, not here.
     */
    fun invoke(
        activity: Activity,
        accountCreateSource: AccountCreateSource,
        product: Storefront.Product,
        repository: GatedLoginRepository,
        onProductAddedToCart: (() -> Unit)?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        if (!repository.requiresLogin(product)) {
            // With a null callback, nothing happens for a product that needs no login.
            onProductAddedToCart?.invoke()
            return
        }
        // Neither button adds the product; Cancel only closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.gated_login_title)
            .setMessage(activity.getString(R.string.gated_login_message, product.title))
            .setPositiveButton(R.string.gated_login_sign_in) { _, _ ->
                launcher.launch(UserAuthenticationNavigator.getIntent(activity.packageName, accountCreateSource))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
