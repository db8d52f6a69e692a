/*
 * Decides for each product whether adding it needs sign-in: only when it carries the gated tag and
 * the account service reports no signed-in account.
 */
package co.belvirex.app.utils.repositories.gatedlogin

import com.belvirex.account.AccountService
import com.shopify.buy3.Storefront

/**
 * Knows which products only a signed-in customer may add to the cart: those tagged [GATED_TAG].
 */
class GatedLoginRepository(private val accountService: AccountService) {

    fun requiresLogin(product: Storefront.Product): Boolean =
        GATED_TAG in product.tags && accountService.signedInAccount == null

    companion object {
        const val GATED_TAG = "gated-login"
    }
}
