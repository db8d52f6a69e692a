/*
 * A no-argument function that calls restartAppObserver on the bound MainActivity.
 */
package co.belvirex.app

internal class RestartAppObserverReference(private val receiver: MainActivity): Function0<Unit> {
  override fun invoke() = receiver.restartAppObserver()
}
