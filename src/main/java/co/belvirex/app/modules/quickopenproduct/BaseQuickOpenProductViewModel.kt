/*
 * A subclass fills the product through setProduct, which also resets the choice to the first
 * variant; selectVariant then picks a variant by its position.
 */
package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.ViewModel
import com.shopify.buy3.Storefront

/**
 * The product a quick open dialog shows, and the variant chosen in it (the first one at start).
 */
abstract class BaseQuickOpenProductViewModel : ViewModel() {
    var product: Storefront.Product? = null
        private set
    var selectedVariant: Storefront.ProductVariant? = null
        private set

    protected fun setProduct(product: Storefront.Product) {
        this.product = product
        selectedVariant = product.variants.firstOrNull()
    }

    fun selectVariant(index: Int) {
        // An index past the list, or no product yet, makes selectedVariant null rather than
        // throwing.
        selectedVariant = product?.variants?.getOrNull(index)
    }
}
