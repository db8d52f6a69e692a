/*
 * Checks the Compose navigation chrome that MainActivity builds from its configuration. The
 * default configuration gives a bottom bar and the drawer configuration gives a drawer, each told
 * apart by how many selectable items it has. Choosing an item must select it and copy its label
 * into the action bar title. The debug dialog must appear when the view model asks for it and go
 * away on Close.
 */
package co.belvirex.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * createEmptyComposeRule sets no content of its own. It attaches to the Compose hierarchy of
     * the MainActivity that startMain launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun bottomBarConfigShowsItsDestinationsAndChoosingOneSelectsAndTitlesIt() {
        val activity = startMain()
        compose.onAllNodes(isSelectable()).assertCountEquals(4)
        compose.onNode(hasText("Home") and isSelectable()).assertIsSelected()
        compose.onNode(hasText("Search") and isSelectable()).performClick().assertIsSelected()
        // The action bar is read directly rather than through Compose, so pending Compose work is
        // allowed to finish first.
        compose.waitForIdle()
        assertEquals("Search", activity.supportActionBar!!.title)
    }

    @Test
    fun drawerConfigShowsADrawerThatSelectsTitlesAndCloses() {
        val activity = startMain("/drawer-config.json")
        compose.onAllNodes(isSelectable()).assertCountEquals(3)
        // Under the drawer configuration, navigate-up brings up the drawer, and the country name
        // checked next is inside it.
        activity.onSupportNavigateUp()
        compose.onNode(hasText("France")).assertIsDisplayed()
        compose.onNode(hasText("Cart") and isSelectable()).performClick().assertIsSelected()
        compose.waitForIdle()
        assertEquals("Cart", activity.supportActionBar!!.title)
        compose.onNode(hasText("France")).assertIsNotDisplayed()
        // After a drawer item is picked, no custom view such as the country spinner is left in the
        // action bar.
        assertNull(activity.supportActionBar!!.customView)
    }

    @Test
    fun debugDialogShowsWhenTheStateAsksAndCloses() {
        startMain().viewModel.showDebugDialog()
        compose.onNodeWithText("co.belvirex.app.id_NfpOKUUfFU", substring = true).assertExists()
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("Debug").assertDoesNotExist()
    }
}
