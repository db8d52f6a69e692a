package co.belvirex.app.account.modules.myAccount.recentlyViewed

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.components.CarouselProductLayout
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * One recently viewed product as a carousel card: its image, the seen variant's price and its
 * title. A click hands this product to the callback.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RecentlyViewedListItem(
    recentlyViewedProduct: ProductWithVariantId,
    context: Context,
    onRecentlyViewedProductClicked: (Context?, ProductWithVariantId) -> Unit
) {
    val product = recentlyViewedProduct.product
    val variant = product.variants.firstOrNull { it.id == recentlyViewedProduct.variantId } ?: product.variants.firstOrNull()
    CarouselProductLayout(
        image = {
            GlideImage(
                model = product.featuredImage?.url,
                contentDescription = product.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        },
        productPrice = variant?.price?.let { "${it.amount} ${it.currencyCode}" }.orEmpty(),
        primaryText = product.title,
        supportingText = null,
        onProductClicked = { onRecentlyViewedProductClicked(context, recentlyViewedProduct) }
    )
}
