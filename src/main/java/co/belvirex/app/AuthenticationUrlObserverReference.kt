/*
 * Forwards each URL string to the bound MainActivity's authenticationUrlObserver.
 */
package co.belvirex.app

internal class AuthenticationUrlObserverReference(private val receiver: MainActivity):
    Function1<String, Unit> {
  override fun invoke(url: String) = receiver.authenticationUrlObserver(url)
}
