package co.belvirex.app

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.app.HomeConfig
import co.belvirex.app.models.dashboard.pokos.MainUIState
import co.belvirex.app.models.dashboard.pokos.ToolbarCountrySpinner
import co.belvirex.app.models.startuprepository.GoogleAppUpdate
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commonandroid.LiveEvent
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.TitleBarUIState
import co.belvirex.commonuicompose.ui.Screen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * MainActivity's state and events. It builds the home from the loaded configuration and, once per
 * start, checks for an abandoned cart, for the push engagement prompt and for an app update.
 */
class MainViewModel : ViewModel() {

    private val application = BelvirexBaseApplication.instance
    private val appStartUpRepository = application.appStartUpRepository

    val mainConfigLiveData = MutableLiveData<HomeConfig>()
    private val _mainUiState = MutableStateFlow(MainUIState())
    val mainUiState: StateFlow<MainUIState> = _mainUiState
    private val _homeUiState = MutableStateFlow(HomeUIState(TitleBarUIState("")))
    val homeUiState: StateFlow<HomeUIState> = _homeUiState

    /**
     * The route of the chosen destination; it outlives the activity being created again.
     */
    var selectedDestination: String? = null
        private set

    val cartEvent = LiveEvent<Unit>()
    val checkoutEvent = LiveEvent<CheckoutNavigation>()
    val referralNavigationEvent = LiveEvent<Unit>()
    val smsOptInNavigationEvent = LiveEvent<Unit>()
    val authenticationUrlEvent = LiveEvent<String>()
    val closeMenuEvent = LiveEvent<Unit>()
    val restartAppEvent = LiveEvent<Unit>()
    val reloadAppCurrencyChangedEvent = LiveEvent<Unit>()
    val selectedCountryConfirmationEvent = LiveEvent<BelvirexCountry>()
    val abandonedEvent = LiveEvent<AbandonedDialogData>()
    val showPushEngagementPromptEvent = LiveEvent<String>()
    val askForNotificationsPermissionEvent = LiveEvent<Permission>()
    val showNotificationsPermanentlyDeniedEvent = LiveEvent<Unit>()
    val showInAppUpdateEvent = LiveEvent<GoogleAppUpdate>()

    init {
        val homeConfig = appStartUpRepository.getHomeConfig()
        homeConfig.screens.firstOrNull()?.let { selectDestination(it) }
        val countries = BelvirexConfiguration.app?.settings?.countries.orEmpty()
        if (countries.isNotEmpty()) {
            _mainUiState.update {
                it.copy(toolbarCountrySpinner = ToolbarCountrySpinner(countries, appStartUpRepository.selectedCountry))
            }
        }
        mainConfigLiveData.value = homeConfig
        checkAbandonedCart()
        checkPushEngagementPrompt()
        appStartUpRepository.checkForAppUpdate { showInAppUpdateEvent.value = it }
    }

    private fun checkAbandonedCart() {
        val itemCount = application.cartRepository.items().sumOf { it.quantity }
        if (itemCount > 0) {
            abandonedEvent.value = AbandonedDialogData(itemCount)
        }
    }

    private fun checkPushEngagementPrompt() {
        val text = BelvirexConfiguration.app?.settings?.pushEngagementPromptText ?: return
        val granted = ContextCompat.checkSelfPermission(application, Permission.Notifications.manifestName) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) {
            showPushEngagementPromptEvent.value = text
        }
    }

    fun selectDestination(screen: Screen) {
        selectedDestination = screen.route
        _homeUiState.value = HomeUIState(TitleBarUIState(screen.title))
    }

    fun showDebugDialog() = _mainUiState.update { it.copy(showDebugDialog = true) }

    fun dismissDebugDialog() = _mainUiState.update { it.copy(showDebugDialog = false) }

    fun openCart() {
        cartEvent.value = Unit
    }

    fun openCheckout(checkoutNavigation: CheckoutNavigation) {
        checkoutEvent.value = checkoutNavigation
    }

    fun openReferral() {
        referralNavigationEvent.value = Unit
    }

    fun openSmsOptIn() {
        smsOptInNavigationEvent.value = Unit
    }

    fun openAuthenticationUrl(url: String) {
        authenticationUrlEvent.value = url
    }

    fun closeMenu() {
        closeMenuEvent.value = Unit
    }

    fun restartApp() {
        restartAppEvent.value = Unit
    }

    /**
     * Asks for confirmation only when the country differs from the saved one.
     */
    fun onCountrySelected(country: BelvirexCountry) {
        if (country != appStartUpRepository.selectedCountry) {
            selectedCountryConfirmationEvent.value = country
        }
    }

    fun confirmCountry(country: BelvirexCountry) {
        appStartUpRepository.selectedCountry = country
        _mainUiState.update { it.copy(toolbarCountrySpinner = it.toolbarCountrySpinner?.copy(selected = country)) }
        reloadAppCurrencyChangedEvent.value = Unit
    }

    fun requestNotificationsPermission() {
        askForNotificationsPermissionEvent.value = Permission.Notifications
    }

    /**
     * A refusal that the system will not ask again about leads to the notification settings.
     */
    fun onNotificationsPermissionResult(granted: Boolean, canAskAgain: Boolean) {
        if (!granted && !canAskAgain) {
            showNotificationsPermanentlyDeniedEvent.value = Unit
        }
    }
}
