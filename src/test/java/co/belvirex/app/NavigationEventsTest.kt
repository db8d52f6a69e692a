/*
 * Calls navigation methods on MainActivity's view model and reads the intent that each one makes
 * the activity start. This shows that view-model events become startActivity calls. Module screens
 * are matched by the class names ModuleNavigator publishes, the authentication URL by a VIEW
 * intent, and a restart by a new MainActivity.
 */
package co.belvirex.app

import android.content.Intent
import co.belvirex.app.utils.navigation.ModuleNavigator
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationEventsTest {

    @Test
    fun moduleEventsStartTheirModulesScreens() {
        val activity = startMain()
        val viewModel = activity.viewModel
        viewModel.openCart()
        assertEquals(ModuleNavigator.CART_ACTIVITY, activity.nextStarted().component!!.className)
        // The AbandonedCart variant reaches checkout as the extra string abandoned_cart.
        viewModel.openCheckout(CheckoutNavigation.AbandonedCart)
        val checkout = activity.nextStarted()
        assertEquals(ModuleNavigator.CHECKOUT_ACTIVITY, checkout.component!!.className)
        assertEquals("abandoned_cart", checkout.getStringExtra(ModuleNavigator.EXTRA_CHECKOUT_SOURCE))
        viewModel.openReferral()
        assertEquals(ModuleNavigator.REFERRAL_ACTIVITY, activity.nextStarted().component!!.className)
        viewModel.openSmsOptIn()
        assertEquals(ModuleNavigator.SMS_OPT_IN_ACTIVITY, activity.nextStarted().component!!.className)
    }

    @Test
    fun authenticationUrlIsViewed() {
        val activity = startMain()
        activity.viewModel.openAuthenticationUrl("https://shop.example/login")
        val view = activity.nextStarted()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://shop.example/login", view.dataString)
    }

    @Test
    fun restartRelaunchesMainActivityAsANewTask() {
        val activity = startMain()
        activity.viewModel.restartApp()
        val restart = activity.nextStarted()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, so any other flag on the restart
        // intent fails this check. The old activity is then finished.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(activity.isFinishing)
    }
}
