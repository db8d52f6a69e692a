/*
 * Adapts MainActivity into a function that hands each GoogleAppUpdate value directly to
 * showInAppUpdateObserver.
 */
package co.belvirex.app

import co.belvirex.app.models.startuprepository.GoogleAppUpdate

internal class ShowInAppUpdateObserverReference(private val receiver: MainActivity):
    Function1<GoogleAppUpdate, Unit> {
  override fun invoke(googleAppUpdate: GoogleAppUpdate) = receiver.showInAppUpdateObserver(googleAppUpdate)
}
