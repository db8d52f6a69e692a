/*
 * A no-argument function whose call runs showNotificationsPermanentlyDeniedObserver on the bound
 * MainActivity.
 */
package co.belvirex.app

internal class ShowNotificationsPermanentlyDeniedObserverReference(private
    val receiver: MainActivity): Function0<Unit> {
  override fun invoke() = receiver.showNotificationsPermanentlyDeniedObserver()
}
