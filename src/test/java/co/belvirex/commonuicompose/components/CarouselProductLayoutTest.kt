package co.belvirex.commonuicompose.components

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
        composeRule.onNodeWithText("15.00").assertExists()
        composeRule.onNodeWithText("+ Quick add").performClick()
        // The heart is the only clickable without text.
        composeRule.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        composeRule.onNodeWithText("Wool coat", useUnmergedTree = true).performClick()
        assertEquals(listOf("quickAdd", "favorite", "product"), clicks)
    }
}
