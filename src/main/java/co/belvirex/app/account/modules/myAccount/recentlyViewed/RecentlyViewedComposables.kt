/*
 * Shows a horizontally scrolling row of recently viewed products, or a bordered placeholder card
 * while loading or when there is nothing to show. RecentlyViewedContent picks what to draw from
 * the UI state. Success goes to a LazyRow, which passes the shared Context and click callback to
 * each item. Loading shows a spinner. Empty and Error both show the same empty card. The loading
 * and empty cards share a fixed 144dp height and a deactivated-colour border, so switching between
 * them keeps the same footprint.
 */
package co.belvirex.app.account.modules.myAccount.recentlyViewed

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.app.account.R
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.shopify.buy3.Storefront
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun RecentlyViewedContent(
    context: Context,
    recentlyViewedUIState: RecentlyViewedUIState,
    onRecentlyViewedProductClicked: (Context?, ProductWithVariantId) -> Unit
) {
    // The state is checked with an if/else chain over four subtypes, so any other state draws
    // nothing at all.
    if (recentlyViewedUIState is RecentlyViewedUIState.Success) {
        RecentlyViewedList(
            context,
            recentlyViewedUIState.recentlyViewedProducts,
            onRecentlyViewedProductClicked
        )
    } else if (recentlyViewedUIState is RecentlyViewedUIState.Loading) {
        RecentlyViewedLoading()
    } else if (recentlyViewedUIState is RecentlyViewedUIState.Empty ||
        recentlyViewedUIState is RecentlyViewedUIState.Error
    ) {
        // Error is grouped with Empty, so a failed load looks exactly like having no recently
        // viewed products.
        RecentlyViewedEmpty()
    }

}

@Composable
private fun RecentlyViewedList(
    context: Context,
    recentlyViewedProducts: ImmutableList<ProductWithVariantId>,
    onRecentlyViewedProductClicked: (Context?, ProductWithVariantId) -> Unit
) {
    // Items are spaced by the theme gutter between neighbours only, with no extra space added
    // before the first item or after the last.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(
            space = BelvirexTheme.spacing.gutter
        )
    ) {
        // Items are created by index with no key, so each one is identified by its position. For
        // three products the lambda receives indexes 0, 1 and 2.
        items(
            count = recentlyViewedProducts.size
        ) {
            // The caller's context and click callback are passed to each item unchanged.
            RecentlyViewedListItem(
                recentlyViewedProducts[it],
                context,
                onRecentlyViewedProductClicked
            )
        }
    }
}

@Composable
fun RecentlyViewedEmpty(
    modifier: Modifier = Modifier
) {
    // The 144dp height and the card border match RecentlyViewedLoading, so the placeholder holds
    // the same size whichever state is shown.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(144.dp)
            .border(
                width = 1.dp,
                color = BelvirexTheme.colors.fixedColors.deactivated,
                shape = BelvirexTheme.shapes.card
            )
            .padding(BelvirexTheme.spacing.grid.large),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon's content description reuses the empty-title string, so a screen reader
        // announces the same text as the visible label.
        Icon(
            painter = painterResource(id = R.drawable.ic_my_account_recently_viewed_icon),
            contentDescription = stringResource(id = R.string.recently_viewed_empty_title),
            tint = BelvirexTheme.colors.fixedColors.deactivated
        )
        Text(
            text = stringResource(id = R.string.recently_viewed_empty_title),
            color = BelvirexTheme.colors.fixedColors.deactivated,
            textAlign = TextAlign.Center,
            style = BelvirexTheme.typography.h2
        )
    }
}

@Composable
fun RecentlyViewedLoading(
    modifier: Modifier = Modifier
) {
    // Arrangement.Center centres the single spinner vertically, while the empty card stacks its
    // icon and text with medium spacing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(144.dp)
            .border(
                width = 1.dp,
                color = BelvirexTheme.colors.fixedColors.deactivated,
                shape = BelvirexTheme.shapes.card
            )
            .padding(BelvirexTheme.spacing.grid.large),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            color = BelvirexTheme.colors.themeColors.accentColor
        )
    }
}

//Previews

@Preview
@Composable
fun RecentlyViewedSuccessPreview() {
    // Three products with the same title fill the row, so the preview shows spacing and scrolling.
    val product1 = Storefront.Product().apply { title = "Nothing But Trouble Coat Black Lorem Ipsum" }
    val product2 = Storefront.Product().apply { title = "Nothing But Trouble Coat Black Lorem Ipsum" }
    val product3 = Storefront.Product().apply { title = "Nothing But Trouble Coat Black Lorem Ipsum" }

    val products = persistentListOf(
        ProductWithVariantId(product1, ""),
        ProductWithVariantId(product2, ""),
        ProductWithVariantId(product3, ""),
    )

    // The composables read spacing, colours, shapes and typography from BelvirexTheme, so every
    // preview wraps its content in it.
    BelvirexTheme {
        RecentlyViewedContent(
            context = LocalContext.current,
            recentlyViewedUIState = RecentlyViewedUIState.Success(products),
            onRecentlyViewedProductClicked = { _, _ -> }
        )
    }
}

@Preview
@Composable
fun RecentlyViewedLoadingPreview() {
    BelvirexTheme {
        RecentlyViewedLoading()
    }
}

@Preview
@Composable
fun RecentlyViewedErrorPreview() {
    // Error has no card of its own because RecentlyViewedContent maps it to RecentlyViewedEmpty,
    // so this preview renders the same card as the empty one.
    BelvirexTheme {
        RecentlyViewedEmpty()
    }
}

@Preview
@Composable
fun RecentlyViewedEmptyPreview() {
    BelvirexTheme {
        RecentlyViewedEmpty()
    }
}
