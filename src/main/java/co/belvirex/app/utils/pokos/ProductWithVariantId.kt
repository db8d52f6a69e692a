package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront

/**
 * A product together with the id of the variant that was seen or chosen.
 */
data class ProductWithVariantId(val product: Storefront.Product, val variantId: String)
