package co.belvirex.app.models.startuprepository

import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * An update the store offers, with the update type (AppUpdateType) to install it by.
 */
data class GoogleAppUpdate(val appUpdateInfo: AppUpdateInfo, val updateType: Int)
