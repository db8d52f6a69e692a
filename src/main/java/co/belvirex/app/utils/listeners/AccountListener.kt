/*
 * Declares the callback that a host of the account screens receives for the delete-account screen.
 */
package co.belvirex.app.utils.listeners

/**
 * Implemented by an activity that hosts the account screens, to hear which one is shown.
 */
interface AccountListener {
    fun onShowDeleteAccount()
}
