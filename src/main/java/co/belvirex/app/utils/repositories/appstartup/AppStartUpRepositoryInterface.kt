/*
 * Declares what start-up code may ask of the repository: load the configuration, derive the home
 * navigation from it, hold the chosen country and check for updates.
 */
package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.models.app.HomeConfig
import co.belvirex.app.models.startuprepository.GoogleAppUpdate
import co.belvirex.commondomain.commerce.BelvirexCountry
import java.io.InputStream

interface AppStartUpRepositoryInterface {
    /**
     * Reads the configuration (the shipped one when [source] is null) and makes it the app's.
     */
    fun loadConfiguration(source: InputStream? = null)

    fun getHomeConfig(): HomeConfig

    var selectedCountry: BelvirexCountry?

    /**
     * Asks the store for an update and calls [onUpdateAvailable] only when one can be installed.
     */
    fun checkForAppUpdate(onUpdateAvailable: (GoogleAppUpdate) -> Unit)
}
