package co.belvirex.app.account.modules.myAccount.recentlyViewed

import co.belvirex.app.utils.pokos.ProductWithVariantId
import kotlinx.collections.immutable.ImmutableList

sealed class RecentlyViewedUIState {
    data class Success(val recentlyViewedProducts: ImmutableList<ProductWithVariantId>) : RecentlyViewedUIState()

    data object Loading : RecentlyViewedUIState()

    data object Empty : RecentlyViewedUIState()

    data object Error : RecentlyViewedUIState()
}
