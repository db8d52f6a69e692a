/*
 * A no-argument function that calls closeMenuObserver on its bound MainActivity.
 */
package co.belvirex.app

internal class CloseMenuObserverReference(private val receiver: MainActivity): Function0<Unit> {
  override fun invoke() = receiver.closeMenuObserver()
}
