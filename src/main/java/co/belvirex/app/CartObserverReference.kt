/*
 * A no-argument function that calls cartObserver on the MainActivity it was built with.
 */
package co.belvirex.app

internal class CartObserverReference(private val receiver: MainActivity): Function0<Unit> {
  override fun invoke() = receiver.cartObserver()
}
