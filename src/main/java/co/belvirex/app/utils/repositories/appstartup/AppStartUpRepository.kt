/*
 * Parses the app's JSON configuration into the global BelvirexConfiguration and answers start-up
 * questions from it. loadConfiguration must run first: getHomeConfig requires the stored settings,
 * and selectedCountry picks from the stored country list. Only the chosen country code is kept on
 * the device, in private shared preferences. Update checks ask the application's Play update
 * manager and answer through a callback.
 */
package co.belvirex.app.utils.repositories.appstartup

import android.content.Context
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.HomeConfig
import co.belvirex.app.models.startuprepository.GoogleAppUpdate
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commondomain.global.App
import co.belvirex.commondomain.global.AppSettings
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.Destination
import co.belvirex.commondomain.global.NavigationSettings
import co.belvirex.commondomain.global.ThemeOptions
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.Screen
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.collections.immutable.toImmutableList
import org.json.JSONArray
import org.json.JSONObject
import java.io.InputStream

private const val CONFIG_ASSET = "config.json"
private const val PREFERENCES = "app_start_up"
private const val SELECTED_COUNTRY = "selected_country"

class AppStartUpRepository(private val context: Context) : AppStartUpRepositoryInterface {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun loadConfiguration(source: InputStream?) {
        // A given stream is read instead of the shipped asset; use closes the reader and the
        // stream under it.
        val text = (source ?: context.assets.open(CONFIG_ASSET)).bufferedReader().use { it.readText() }
        // settings, navigation, navigationType and destinations are required. If one is missing,
        // this throws before the assignment below, so any earlier configuration stays in place.
        val settings = JSONObject(text).getJSONObject("settings")
        val navigation = settings.getJSONObject("navigation")
        BelvirexConfiguration.app = App(
            AppSettings(
                themeOptions = settings.optJSONObject("themeOptions")?.let {
                    // themeOptions may be absent; inside it, a missing or JSON-null colour becomes
                    // null.
                    ThemeOptions(it.optStringOrNull("merchantThemePrimary"))
                },
                navigation = NavigationSettings(
                    navigation.getString("navigationType"),
                    navigation.getJSONArray("destinations").map { Destination(it.getString("route"), it.getString("title")) }
                ),
                countries = (settings.optJSONArray("countries") ?: JSONArray()).map {
                    // countries may be absent, giving an empty list, but every entry needs code,
                    // name and currencyCode or parsing throws.
                    BelvirexCountry(it.getString("code"), it.getString("name"), it.getString("currencyCode"))
                },
                pushEngagementPromptText = settings.optStringOrNull("pushEngagementPromptText"),
                appIcon = settings.optStringOrNull("appIcon")
            )
        )
    }

    override fun getHomeConfig(): HomeConfig {
        // Throws IllegalArgumentException when no configuration with settings has been loaded.
        val navigation = requireNotNull(BelvirexConfiguration.app?.settings).navigation
        val screens = navigation.destinations.map { Screen(it.route, it.title) }.toImmutableList()
        // Only the exact value "drawer" gives a side drawer; any other type gives the bottom bar.
        val navigationState = if (navigation.navigationType == "drawer") {
            NavigationState.SideNavDrawerUIState(screens)
        } else {
            NavigationState.BottomNavBarUIState
        }
        // The screens are returned beside the state as well, because BottomNavBarUIState carries
        // none.
        return HomeConfig(navigationState, screens)
    }

    override var selectedCountry: BelvirexCountry?
        get() {
            val code = preferences.getString(SELECTED_COUNTRY, null)
            val countries = BelvirexConfiguration.app?.settings?.countries.orEmpty()
            // Falls back to the first configured country when nothing is saved or the saved code
            // is no longer offered; e.g. a saved "CA" with countries US and GB gives US. The
            // result is null only when no countries are loaded.
            return countries.firstOrNull { it.code == code } ?: countries.firstOrNull()
        }
        set(value) {
            // Setting null stores no code, so the getter falls back to the first country again.
            preferences.edit().putString(SELECTED_COUNTRY, value?.code).apply()
        }

    override fun checkForAppUpdate(onUpdateAvailable: (GoogleAppUpdate) -> Unit) {
        // Only success is listened to, so a failed query calls nothing.
        BelvirexBaseApplication.instance.appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Immediate is preferred: with both types allowed, the update is reported as
                // IMMEDIATE, and with neither allowed, no callback runs.
                val type = listOf(AppUpdateType.IMMEDIATE, AppUpdateType.FLEXIBLE).firstOrNull { info.isUpdateTypeAllowed(it) }
                type?.let { onUpdateAvailable(GoogleAppUpdate(info, it)) }
            }
        }
    }
}

/**
 * Gives null for a missing key and for an explicit JSON null alike.
 */
private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else getString(name)

private fun <T> JSONArray.map(transform: (JSONObject) -> T): List<T> = (0 until length()).map { transform(getJSONObject(it)) }
