/*
 * Adapts MainActivity into a function that hands each Permission value to
 * askForNotificationsPermissionObserver on that same activity.
 */
package co.belvirex.app

import co.belvirex.commonandroid.sealeds.Permission

internal class AskForNotificationsPermissionObserverReference(private val receiver: MainActivity):
    Function1<Permission, Unit> {
  override fun invoke(permission: Permission) = receiver.askForNotificationsPermissionObserver(permission)
}
