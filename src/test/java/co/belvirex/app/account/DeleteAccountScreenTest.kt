/*
 * Hosts DeleteAccountScreen in a two-destination NavHost so that its close action has a
 * destination to go back to. The screen's coroutine work runs on a StandardTestDispatcher
 * installed as Main. That dispatcher runs tasks only when its scheduler is advanced, so a test can
 * inspect the screen while the deletion is still pending. It then advances the scheduler and
 * checks the outcome against AccountService's signed-in state.
 */
package co.belvirex.app.account

import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import co.belvirex.app.account.modules.myAccount.deleteAccount.DeleteAccountScreen
import co.belvirex.app.app
import co.belvirex.commonuicompose.theme.BelvirexTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DeleteAccountScreenTest {

    /**
     * createAndroidComposeRule exposes the host activity, which is needed to find the View-based
     * snackbar in its window.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Holds the view model's work until the test lets it run.
     */
    private val main = StandardTestDispatcher()

    @Before
    fun setUp() {
        // This is installed before the content is set, so coroutines the screen starts on Main
        // queue on the test scheduler instead of running at once.
        Dispatchers.setMain(main)
        compose.setContent {
            BelvirexTheme {
                val navController = rememberNavController()
                NavHost(navController, startDestination = "account") {
                    composable("account") { Text("My account") }
                    composable("delete") { DeleteAccountScreen(LocalContext.current, navController) }
                }
                // Navigating from a LaunchedEffect leaves account beneath delete on the back
                // stack, which closeIconGoesBack relies on.
                LaunchedEffect(Unit) { navController.navigate("delete") }
            }
        }
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun deletingTheSignedInAccountLoadsWithButtonsOffThenSucceeds() {
        app.accountService.signIn("customer@example.com")
        compose.onNodeWithText("Delete").performClick()
        // While the deletion is still queued, both buttons are disabled and the account remains
        // signed in.
        compose.onNodeWithText("Keep account").assertIsNotEnabled()
        compose.onNodeWithText("Delete").assertIsNotEnabled()
        assertEquals("customer@example.com", app.accountService.signedInAccount)
        // Releases the queued deletion; waitForIdle then lets the UI recompose with the result.
        main.scheduler.advanceUntilIdle()
        compose.waitForIdle()
        assertNull(app.accountService.signedInAccount)
        compose.onNodeWithText("Keep account").assertIsNotEnabled()
        // The success snackbar is a tagged Android view rather than a Compose node, so it is
        // looked up in the window's view tree.
        val snackbar = compose.activity.window.decorView.findViewWithTag<TextView>("success_snackbar")
        assertEquals("Your account has been deleted.", snackbar.text.toString())
    }

    @Test
    fun deletingWithNobodySignedInShowsTheErrorSnackbar() {
        compose.onNodeWithText("Delete").performClick()
        main.scheduler.advanceUntilIdle()
        compose.onNodeWithText("Your account could not be deleted. Please try again.").assertExists()
        compose.onNodeWithText("Delete").assertIsEnabled()
    }

    @Test
    fun closeIconGoesBack() {
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("My account").assertExists()
    }
}
