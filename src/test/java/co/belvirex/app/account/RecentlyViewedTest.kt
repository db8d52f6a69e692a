/*
 * Renders RecentlyViewedContent for each RecentlyViewedUIState and checks what appears. show()
 * wraps the initial state in a Compose mutable state that is read inside setContent. A test can
 * later assign a new state, and the same content recomposes with it. Clicks are recorded in the
 * clicked list, keeping only the item argument.
 */
package co.belvirex.app.account

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedContent
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.product
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.theme.BelvirexTheme
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecentlyViewedTest {

    @get:Rule
    val compose = createComposeRule()

    private val clicked = mutableListOf<ProductWithVariantId>()

    /**
     * Returns the state holder so tests can swap states without calling setContent again, which
     * the rule allows only once per test.
     */
    private fun show(initial: RecentlyViewedUIState) = mutableStateOf(initial).also { state ->
        compose.setContent {
            BelvirexTheme {
                RecentlyViewedContent(LocalContext.current, state.value) { _, item -> clicked += item }
            }
        }
    }

    @Test
    fun successListsEachProductAndAClickPassesThatProduct() {
        val products = persistentListOf(
            ProductWithVariantId(product("1", "Wool coat"), "1-0"),
            ProductWithVariantId(product("2", "Linen shirt"), "2-0"),
            ProductWithVariantId(product("3", "Leather boots"), "3-0")
        )
        show(RecentlyViewedUIState.Success(products))
        // Searching the unmerged tree finds each title as its own text node, even where a
        // clickable parent merges its children's text.
        compose.onNodeWithText("Wool coat", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Leather boots", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Linen shirt", useUnmergedTree = true).performClick()
        // Clicking the second title must pass exactly products[1], the Linen shirt pair with
        // variant 2-0.
        assertEquals(listOf(products[1]), clicked)
    }

    @Test
    fun loadingShowsProgressAndEmptyOrErrorShowTheEmptyCard() {
        val state = show(RecentlyViewedUIState.Loading)
        // Progress indicators expose ProgressBarRangeInfo, so a node that defines it stands for
        // the loading indicator.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).assertExists()
        // Empty and Error are both expected to render the same empty-state card. Assigning the
        // state triggers recomposition, and the lookup waits for it.
        for (emptyLike in listOf(RecentlyViewedUIState.Empty, RecentlyViewedUIState.Error)) {
            state.value = emptyLike
            compose.onNodeWithText("No recently viewed products").assertExists()
        }
    }
}
