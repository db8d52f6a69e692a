package co.belvirex.app.modules.quickadd

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.usecases.cart.ShowGatedLoginDialogUseCase
import co.belvirex.commonandroid.LiveEvent
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.shopify.buy3.Storefront

/**
 * Adds the chosen variant of one product to the cart kept on the device. A gated product asks a
 * signed-out customer to sign in first; a variant that is not for sale is an error.
 */
class QuickAddViewModel : BaseQuickOpenProductViewModel() {

    private val application = BelvirexBaseApplication.instance
    val gatedLoginRepository = application.gatedLoginRepository
    val showGatedLoginDialogUseCase = ShowGatedLoginDialogUseCase()

    val addToBagButtonTextLiveData = MutableLiveData(R.string.quick_add_add_to_bag)
    val addProductErrorLiveEvent = LiveEvent<String>()
    val showGatedLoginDialogLiveEvent = LiveEvent<Storefront.Product>()

    /**
     * The collection and sources tell the tracker where the add came from; the tracker is not in
     * this program, so only the product is kept.
     */
    fun init(
        product: Storefront.Product,
        collection: BelvirexCollection?,
        source: CartAddSource?,
        cartUpdateSource: CartUpdateSource?
    ) {
        setProduct(product)
    }

    fun addToCart() {
        val product = product ?: return
        val variant = selectedVariant
        when {
            gatedLoginRepository.requiresLogin(product) -> showGatedLoginDialogLiveEvent.value = product
            variant == null || !variant.availableForSale ->
                addProductErrorLiveEvent.value = application.getString(R.string.quick_add_sold_out, product.title)
            else -> {
                application.cartRepository.addItem(variant.id.orEmpty(), product.title.orEmpty())
                addToBagButtonTextLiveData.value = R.string.quick_add_added
            }
        }
    }
}
