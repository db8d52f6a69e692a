/*
 * A no-argument function that calls smsOptInNavigationObserver on its bound MainActivity.
 */
package co.belvirex.app

internal class SmsOptInNavigationObserverReference(private val receiver: MainActivity):
    Function0<Unit> {
  override fun invoke() = receiver.smsOptInNavigationObserver()
}
