package co.belvirex.app

import co.belvirex.commondomain.commerce.BelvirexCountry

/**
 * Binds selectedCountryConfirmationObserver to one MainActivity and forwards the BelvirexCountry
 * unchanged.
 */
internal class
    SelectedCountryConfirmationObserverReference(private val receiver: MainActivity):
    Function1<BelvirexCountry, Unit> {
  override fun invoke(country: BelvirexCountry) = receiver.selectedCountryConfirmationObserver(country)
}
