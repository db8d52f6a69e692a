/*
 * Ties each requested permission to its manifest string; Notifications is the post-notifications
 * permission.
 */
package co.belvirex.commonandroid.sealeds

import android.Manifest

/**
 * A runtime permission the app asks for, by its manifest name.
 */
sealed class Permission(val manifestName: String) {
    data object Notifications : Permission(Manifest.permission.POST_NOTIFICATIONS)
}
