/*
 * A no-argument function that triggers referralNavigationObserver on its bound MainActivity.
 */
package co.belvirex.app

internal class ReferralNavigationObserverReference(private val receiver: MainActivity):
    Function0<Unit> {
  override fun invoke() = receiver.referralNavigationObserver()
}
