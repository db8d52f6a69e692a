/*
 * Renders a fixed-width product card for a carousel: a caller-supplied image slot on top,
 * optionally overlaid by a quick-add bar at its bottom edge, then a price row with an optional
 * favorite icon, then optional primary and supporting text lines. Tapping the card calls
 * onProductClicked. The quick-add bar and the favorite icon each appear only when their show flag
 * is true and their callback is non-null. A non-null productPriceAdjustment changes how the
 * regular price is styled. Nothing is remembered between recompositions; every element is derived
 * from the parameters on each call.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * The card is 138dp wide with wrapping height, and the image area is a fixed 208dp tall, so the
 * image composable should fill or fit that box rather than size itself.
 */
@Composable
fun CarouselProductLayout(
    image: @Composable () -> Unit,
    productPrice: String,
    primaryText: String?,
    supportingText: String?,
    onProductClicked: () -> Unit,
    modifier: Modifier = Modifier,
    showFavorite: Boolean = false,
    showQuickAdd: Boolean = false,
    productPriceAdjustment: String? = null,
    onFavoriteClicked: (() -> Unit)? = null,
    onQuickAddClicked: (() -> Unit)? = null
) {

    // The caller's modifier comes first in the chain, and the fixed width, wrapping height and
    // card-wide click handler are appended after it.
    BelvirexSurface(
        modifier = modifier
            .width(138.dp)
            .wrapContentHeight()
            .clickable { onProductClicked() }
    ) {

        Column(
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
            horizontalAlignment = Alignment.Start
        ) {
            // Box children draw in order, so the image is painted first and the quick-add bar on
            // top of it; the clip uses the button shape, which rounds the corners of both.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(208.dp)
                    .clip(BelvirexTheme.shapes.button),
                contentAlignment = Alignment.TopStart
            ) {
                image()

                // Requiring both checks keeps a shown flag with a null callback from producing a
                // bar that cannot react to taps.
                if (showQuickAdd && onQuickAddClicked != null) {
                    // align(BottomCenter) overrides the Box's TopStart alignment for this child
                    // only, pinning a full-width black strip to the bottom of the image.
                    Text(
                        text = stringResource(R.string.collection_quick_add_plus),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Black)
                            .padding(BelvirexTheme.spacing.grid.small)
                            .align(Alignment.BottomCenter)
                            .clickable { onQuickAddClicked() },
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
            }

            Column(
                modifier = Modifier.padding(BelvirexTheme.spacing.grid.extraSmall),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween pushes the price group to the start and the favorite icon, when
                // present, to the end of the row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With an adjusted price, the original price is shown struck through
                        val productPriceColor = if (productPriceAdjustment != null) {
                            BelvirexTheme.colors.textColors.secondaryText
                        } else {
                            BelvirexTheme.colors.textColors.primaryText
                        }

                        // Example: adjustment "$20" and price "$30" show "$20" in the discount
                        // color followed by "$30" in secondary color with a line through it; with
                        // a null adjustment, only "$30" appears in primary color with plain main
                        // text style.
                        val productPriceTextStyle = if (productPriceAdjustment != null) {
                            BelvirexTheme.typography.mainText.copy(
                                textDecoration = TextDecoration.LineThrough
                            )
                        } else {
                            BelvirexTheme.typography.mainText
                        }

                        // The adjusted price is emitted before the regular one so it reads first
                        // in the row.
                        if (productPriceAdjustment != null) {
                            Text(
                                text = productPriceAdjustment,
                                color = BelvirexTheme.colors.textColors.discountColor,
                                style = BelvirexTheme.typography.mainText
                            )
                        }
                        Text(
                            text = productPrice,
                            color = productPriceColor,
                            style = productPriceTextStyle
                        )
                    }

                    // The icon is the empty-heart drawable whatever the favorite state, and it
                    // follows the same flag-plus-callback rule as quick-add.
                    if (showFavorite && onFavoriteClicked != null) {
                        Icon(
                            painter = painterResource(R.drawable.ic_empty_heart),
                            contentDescription = null,
                            modifier = Modifier.clickable { onFavoriteClicked() }
                        )
                    }
                }

                // A null primaryText drops the line entirely, so the card height shrinks instead
                // of leaving a blank slot.
                primaryText?.let {
                    Text(
                        text = it,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }

                // Same handling as primaryText, but drawn in secondary color beneath it.
                supportingText?.let {
                    Text(
                        text = it,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
            }
        }
    }
}


@Composable
@Preview
fun CarouselProductLayoutPreview() {
    BelvirexTheme {

    }
}
