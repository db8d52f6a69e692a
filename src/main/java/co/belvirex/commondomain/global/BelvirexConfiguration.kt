/*
 * One global holder for the loaded configuration and the data classes it is built from. app stays
 * null until a configuration is loaded, so readers must handle that.
 */
package co.belvirex.commondomain.global

import co.belvirex.commondomain.commerce.BelvirexCountry

/**
 * The configuration of the running app, set by the start-up repository when it loads.
 */
object BelvirexConfiguration {
    var app: App? = null
}

data class App(val settings: AppSettings?)

data class AppSettings(
    val themeOptions: ThemeOptions?,
    val navigation: NavigationSettings,
    val countries: List<BelvirexCountry>,
    val pushEngagementPromptText: String?,
    val appIcon: String?
)

data class ThemeOptions(val merchantThemePrimary: String?)

/**
 * navigationType is "bottom" for a bottom bar or "drawer" for a side drawer.
 */
data class NavigationSettings(val navigationType: String, val destinations: List<Destination>)

/**
 * route becomes a Screen's route in getHomeConfig, and title is what the user sees.
 */
data class Destination(val route: String, val title: String)
