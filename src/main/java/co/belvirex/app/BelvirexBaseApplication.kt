package co.belvirex.app

import android.app.Application
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.gatedlogin.GatedLoginRepository
import com.belvirex.account.AccountService
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

/**
 * The app's process-wide objects; screens and view models take them from [instance].
 */
class BelvirexBaseApplication : Application() {

    val appStartUpRepository: AppStartUpRepositoryInterface by lazy { AppStartUpRepository(this) }
    val cartRepository by lazy { CartRepository(this) }
    val accountService by lazy { AccountService() }
    val gatedLoginRepository by lazy { GatedLoginRepository(accountService) }

    /**
     * The Play Store is not on this host: Play's own fake stands in for it, and it offers no
     * update unless a test sets one.
     */
    val appUpdateManager: AppUpdateManager by lazy { FakeAppUpdateManager(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appStartUpRepository.loadConfiguration()
    }

    companion object {
        lateinit var instance: BelvirexBaseApplication
            private set
    }
}
