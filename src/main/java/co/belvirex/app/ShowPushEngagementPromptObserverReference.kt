/*
 * Forwards each text string to showPushEngagementPromptObserver on the bound MainActivity.
 */
package co.belvirex.app

internal class ShowPushEngagementPromptObserverReference(private val receiver: MainActivity):
    Function1<String, Unit> {
  override fun invoke(text: String) = receiver.showPushEngagementPromptObserver(text)
}
