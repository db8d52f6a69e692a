/*
 * Wraps a MainActivity as a one-argument function, so each AbandonedDialogData it receives goes
 * straight to abandonedObserver.
 */
package co.belvirex.app

import co.belvirex.app.utils.pokos.AbandonedDialogData

internal class AbandonedObserverReference(private val receiver: MainActivity): Function1<AbandonedDialogData,
    Unit> {
  override fun invoke(abandonedDialogData: AbandonedDialogData) = receiver.abandonedObserver(abandonedDialogData)
}
