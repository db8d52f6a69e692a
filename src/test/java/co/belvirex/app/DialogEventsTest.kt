/*
 * Starts MainActivity through the shared helpers and checks the dialogs it raises at launch or in
 * response to events. These are the country-change confirmation, the saved-cart prompt, the
 * notification permission prompt with its settings fallback, and the Play in-app update flow. Each
 * test reads the newest AlertDialog and presses a button with clickDialogButton, which idles the
 * looper. It then inspects the repository or the next started intent.
 */
package co.belvirex.app

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.Spinner
import android.widget.TextView
import co.belvirex.app.utils.navigation.ModuleNavigator
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogEventsTest {

    /**
     * Reads the body text of whichever AlertDialog was shown last, and fails if that dialog has no
     * message view.
     */
    private fun message() = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun countryFromTheSpinnerIsSavedOnlyOnceConfirmedAndReloadsTheActivity() {
        val activity = startMain()
        val spinner = activity.supportActionBar!!.customView as Spinner
        spinner.setSelection(1)
        idle()
        assertTrue(message().contains("United Kingdom"))
        // Selecting index 1 only asks for confirmation; the saved country code stays US until the
        // positive button is pressed.
        assertEquals("US", app.appStartUpRepository.selectedCountry!!.code)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("GB", app.appStartUpRepository.selectedCountry!!.code)
        // Saving is followed by a reload, so the instance under test ends up destroyed.
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun savedCartAtStartOffersCheckoutOrTheCart() {
        // Adding the same item twice counts as two items in the prompt's message.
        app.cartRepository.addItem("coat-0", "Wool coat")
        app.cartRepository.addItem("coat-0", "Wool coat")
        val activity = startMain("/drawer-config.json")
        assertEquals("You left 2 items in your cart.", message())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(ModuleNavigator.CHECKOUT_ACTIVITY, activity.nextStarted().component!!.className)
        // The same saved cart raises the prompt again on a new launch. This time the negative
        // button opens the cart rather than checkout.
        val again = startMain()
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(ModuleNavigator.CART_ACTIVITY, again.nextStarted().component!!.className)
    }

    @Test
    fun pushPromptAsksForNotificationsAndAPermanentRefusalLeadsToSettings() {
        val activity = startMain()
        assertEquals("Turn on notifications to hear about new arrivals and your orders.", message())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The permission result is fed in by hand. A denial makes the activity show a second
        // dialog whose positive button opens the system's per-app notification settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        val settings = activity.nextStarted()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(activity.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun storeUpdateStartsPlaysUpdateFlowAndNoneStartsNothing() {
        val store = app.appUpdateManager as FakeAppUpdateManager
        startMain()
        assertFalse(store.isImmediateFlowVisible)
        // FakeAppUpdateManager reports no update until setUpdateAvailable is given a version code.
        // Only launches after that call start the immediate flow.
        store.setUpdateAvailable(2)
        startMain()
        assertTrue(store.isImmediateFlowVisible)
    }
}
