package co.belvirex.app

import co.belvirex.commondomain.commerce.BelvirexCountry

/**
 * Binds selectedCountryConfirmationObserver to one MainActivity and forwards the BelvirexCountry
 * unchanged.
 */
internal class
    SelectedCountryConfirmationObserverReference(private val receiver: MainActivity):
    Function1<BelvirexCountry, Unit> {
  override fun invoke(p1: BelvirexCountry) = receiver.selectedCountryConfirmationObserver(p1)
}
