package co.belvirex.app

import co.belvirex.app.utils.pokos.AbandonedDialogData

/**
 * Binds abandonedObserver to one MainActivity and forwards the AbandonedDialogData unchanged.
 */
internal class AbandonedObserverReference(private val receiver: MainActivity): Function1<AbandonedDialogData,
    Unit> {
  override fun invoke(p1: AbandonedDialogData) = receiver.abandonedObserver(p1)
}
