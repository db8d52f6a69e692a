/*
 * Forwards each HomeConfig it is invoked with to mainConfigObserver on the held MainActivity.
 */
package co.belvirex.app

import co.belvirex.app.models.app.HomeConfig

internal class MainConfigObserverReference(private val receiver: MainActivity): Function1<HomeConfig,
    Unit> {
  override fun invoke(homeConfig: HomeConfig) = receiver.mainConfigObserver(homeConfig)
}
