/*
 * A no-argument function that calls reloadAppCurrencyChangedObserver on the bound MainActivity.
 */
package co.belvirex.app

internal class ReloadAppCurrencyChangedObserverReference(private val receiver: MainActivity):
    Function0<Unit> {
  override fun invoke() = receiver.reloadAppCurrencyChangedObserver()
}
