/*
 * Builds an explicit intent to the login activity by class name, carrying the account-creation
 * source.
 */
package co.belvirex.app.utils.navigation

import android.content.Intent
import com.belvirex.tracker.events.AccountCreateSource

/**
 * Builds the intent of the account module's login screen.
 */
object UserAuthenticationNavigator {
    const val LOGIN_ACTIVITY = "co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity"
    const val EXTRA_ACCOUNT_CREATE_SOURCE = "accountCreateSource"

    /**
     * The enum travels as a Serializable extra, so the receiver must read it back under
     * EXTRA_ACCOUNT_CREATE_SOURCE.
     */
    fun getIntent(packageName: String, accountCreateSource: AccountCreateSource): Intent =
        Intent().setClassName(packageName, LOGIN_ACTIVITY)
            .putExtra(EXTRA_ACCOUNT_CREATE_SOURCE, accountCreateSource)
}
