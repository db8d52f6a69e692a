/*
 * Renders CarouselProductLayout in BelvirexTheme, with recording or empty callbacks, and checks
 * both its wiring and its layout. The first test clicks quick add, the favourite and the title in
 * turn. It expects each click to reach only its own callback, in that order. The second test
 * checks that the caller's modifier reaches the outer card, and that the regular price shown
 * beside an adjusted one keeps the theme's main text size.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertHeightIsAtLeast
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CarouselProductLayoutTest {

    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun quickAddAndFavouriteReachTheirCallbacksAndTheCardItsOwn() {
        val clicks = mutableListOf<String>()
        composeRule.setContent {
            BelvirexTheme {
                CarouselProductLayout(
                    image = {},
                    productPrice = "20.00",
                    primaryText = "Wool coat",
                    supportingText = "Black",
                    onProductClicked = { clicks += "product" },
                    showFavorite = true,
                    showQuickAdd = true,
                    productPriceAdjustment = "15.00",
                    onFavoriteClicked = { clicks += "favorite" },
                    onQuickAddClicked = { clicks += "quickAdd" }
                )
            }
        }
        // When an adjustment is given, that value is shown in addition to the regular price.
        composeRule.onNodeWithText("15.00").assertExists()
        composeRule.onNodeWithText("+ Quick add").performClick()
        // The heart is the only clickable without text.
        composeRule.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        // performClick taps at the title's position, so the tap lands on the card and must reach
        // onProductClicked.
        composeRule.onNodeWithText("Wool coat", useUnmergedTree = true).performClick()
        // The exact order proves that each tap reached one callback only. A quick-add or heart tap
        // that also triggered the card would add an extra product entry.
        assertEquals(listOf("quickAdd", "favorite", "product"), clicks)
    }

    @Test
    fun callersModifierReachesTheCardAndTheStruckPriceKeepsTheMainTextSize() {
        composeRule.setContent {
            BelvirexTheme {
                CarouselProductLayout(
                    image = {},
                    productPrice = "20.00",
                    primaryText = null,
                    supportingText = null,
                    onProductClicked = {},
                    modifier = Modifier.testTag("card"),
                    showQuickAdd = true,
                    productPriceAdjustment = "15.00",
                    onQuickAddClicked = {}
                )
            }
        }
        // Only the whole card is taller than its 208dp image area.
        composeRule.onNodeWithTag("card").assertHeightIsAtLeast(209.dp)
        // GetTextLayoutResult fills the list with the laid-out text of the 20.00 node, whose style
        // carries the resolved font size.
        val layouts = mutableListOf<TextLayoutResult>()
        composeRule.onNodeWithText("20.00", useUnmergedTree = true).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // The struck-through price must not shrink: its font size has to match the theme's
        // mainText.
        assertEquals(BelvirexTheme.typography.mainText.fontSize, layouts.single().layoutInput.style.fontSize)
    }
}
