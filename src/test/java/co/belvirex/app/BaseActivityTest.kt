/*
 * Drives a minimal BaseActivity subclass under Robolectric to check what every screen inherits:
 * status bar colouring from the merchant configuration, the error dialog that finishes the screen,
 * the loading dialog's cancel callback and the login round trip. Each test builds a fresh
 * PlainScreen through open(). Configuration loaded partway through a test only reaches screens
 * opened after it, so a second screen has to be built to see the change.
 */
package co.belvirex.app

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Gives the tests a public way to call showErrorAndDismissObserver with a real string resource.
 */
class PlainScreen : BaseActivity() {
    fun showError() = showErrorAndDismissObserver(R.string.delete_account_screen_error)
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun open() = Robolectric.buildActivity(PlainScreen::class.java).setup().get()

    @Test
    fun statusBarTakesTheMerchantColourWithIconsThatContrast() {
        val dark = open()
        assertEquals(Color.parseColor("#6A1B9A"), dark.window.statusBarColor)
        // Zero means the light-status-bar flag is not set, so the icons stay light on this dark
        // colour.
        assertEquals(0, dark.window.decorView.systemUiVisibility)
        // The screen above keeps its colour, so a new screen is opened to see the drawer
        // configuration's light colour and its dark icons.
        app.appStartUpRepository.loadConfiguration(javaClass.getResourceAsStream("/drawer-config.json"))
        val light = open()
        assertEquals(Color.parseColor("#FFEB3B"), light.window.statusBarColor)
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light.window.decorView.systemUiVisibility)
    }

    @Test
    fun errorDialogClosesTheScreen() {
        val screen = open()
        screen.showError()
        assertFalse(screen.isFinishing)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun loadingDialogReportsACancelAndDismisses() {
        val screen = open()
        val cancels = mutableListOf<Boolean>()
        screen.showLoadingDialog(cancellable = true) { cancels += it }
        // Dialog.cancel() delivers its cancel listener through a posted message, so idle() must
        // run it before the list is read.
        ShadowDialog.getLatestDialog().cancel()
        idle()
        assertEquals(listOf(true), cancels)
        screen.showLoadingDialog()
        screen.dismissLoadingDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun loginResultOkKeepsTheScreenAndAnyOtherClosesIt() {
        val screen = open()
        // Both results run on the same screen. RESULT_OK must leave it open, so that the CANCELED
        // pass can still observe it start finishing.
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            screen.launchLoginActivityForResult()
            val login = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(UserAuthenticationNavigator.LOGIN_ACTIVITY, login.component!!.className)
            shadowOf(screen).receiveResult(login, result, null)
            assertEquals(result != Activity.RESULT_OK, screen.isFinishing)
        }
    }
}
