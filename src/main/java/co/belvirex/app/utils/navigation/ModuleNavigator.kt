/*
 * Holds the class names of other modules' activities and builds an explicit intent to one by name,
 * so no compile-time reference to those classes is needed.
 */
package co.belvirex.app.utils.navigation

import android.content.Intent

/**
 * Builds the intents of the other modules' screens, the way [UserAuthenticationNavigator] builds
 * the login one.
 */
object ModuleNavigator {
    const val CART_ACTIVITY = "co.belvirex.app.cart.CartActivity"
    const val CHECKOUT_ACTIVITY = "co.belvirex.app.checkout.CheckoutActivity"
    const val REFERRAL_ACTIVITY = "co.belvirex.app.referral.ReferralActivity"
    const val SMS_OPT_IN_ACTIVITY = "co.belvirex.app.smsoptin.SmsOptInActivity"
    const val EXTRA_CHECKOUT_SOURCE = "checkoutSource"

    /**
     * A wrong name is not caught here; it fails only when the intent is started.
     */
    fun getIntent(packageName: String, activityClassName: String): Intent =
        Intent().setClassName(packageName, activityClassName)
}
