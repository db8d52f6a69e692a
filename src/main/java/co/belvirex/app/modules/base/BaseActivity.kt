/*
 * Shared activity base that forces a font style onto every theme lookup, tints the status bar from
 * the merchant colour on creation, hides the keyboard on pause and tracks one loading dialog.
 * Login runs through a launcher registered at construction, and its result goes to
 * onUserLoginSuccess or onUserLoginFailed, where failure finishes the activity unless a subclass
 * overrides it.
 */
package co.belvirex.app.modules.base

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.commonandroid.isDark
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.extensions.activity.hideKeyboard
import com.belvirex.tracker.events.AccountCreateSource

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Read from the application singleton when the activity object is constructed; it is open so a
     * subclass can supply its own repository.
     */
    open val appStartUpRepository: AppStartUpRepositoryInterface = BelvirexBaseApplication.instance.appStartUpRepository
    private var loadingDialog: LoadingDialog? = null
    /**
     * Registered as a field so it exists before the activity starts, as result launchers require.
     * Any code but RESULT_OK, including a cancel, counts as failure.
     */
    private val loginActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onUserLoginSuccess()
        } else {
            onUserLoginFailed()
        }
    }

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        // Passing true lets the font style override attributes already set by the activity's base
        // theme, and it is reapplied on every getTheme call.
        theme.applyStyle(R.style.CustomFontFamilyTheme, true)
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    open fun onUserLoginSuccess() {
    }

    open fun onUserLoginFailed() {
        finish()
    }

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((Boolean) -> Unit)? = null) {
        // Dismissing the previous dialog first means repeated calls never leave an untracked
        // dialog on screen.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog.show(this, null, cancellable, cancelCallback)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    protected fun showErrorAndDismissObserver(@StringRes errorRes: Int) {
        DialogHelper.showErrorDialog(this, errorRes, onPositivePress = {
            finish()
        })
    }

    /**
     * Applies color from merchant theme to status bar
     *
     */
    private fun setupStatusBar() {
        BelvirexConfiguration.app?.settings?.themeOptions?.
                merchantThemePrimary?.
                getAsColor()?.
                let {
                    // Without this flag the window does not draw its own status bar background, so
                    // setting statusBarColor would have no effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                    window.statusBarColor = it

                    // A dark background gets 0, meaning light icons; a light one gets dark icons.
                    // This replaces every other system UI visibility flag on the decor view.
                    window.decorView.systemUiVisibility =
                        if (it.isDark)
                            0
                        else
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
    }

    fun launchLoginActivityForResult() {
        try {
            loginActivityResult.launch(UserAuthenticationNavigator.getIntent(packageName, accountCreateSource = AccountCreateSource.account_page))
        } catch (e: Exception) {
            // A failed launch is only logged, and neither login callback runs in that case.
            LogHelper.logError(LogHelper.getTAG(this), e.message, e)
        }
    }
}
