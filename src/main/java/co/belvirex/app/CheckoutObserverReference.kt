/*
 * Adapts MainActivity into a function that passes each CheckoutNavigation value unchanged to its
 * checkoutObserver.
 */
package co.belvirex.app

import co.belvirex.app.utils.sealeds.CheckoutNavigation

internal class CheckoutObserverReference(private val receiver: MainActivity): Function1<CheckoutNavigation,
    Unit> {
  override fun invoke(checkoutNavigation: CheckoutNavigation) = receiver.checkoutObserver(checkoutNavigation)
}
