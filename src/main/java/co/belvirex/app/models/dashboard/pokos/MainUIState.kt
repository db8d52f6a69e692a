package co.belvirex.app.models.dashboard.pokos

import co.belvirex.commondomain.commerce.BelvirexCountry

/**
 * showTitle: whether the toolbar shows the title of the selected destination.
 */
data class MainToolBarState(val showTitle: Boolean = true)

/**
 * The countries the toolbar's spinner offers, and the one it shows as selected.
 */
data class ToolbarCountrySpinner(val countries: List<BelvirexCountry>, val selected: BelvirexCountry?)

data class MainUIState(
    val mainToolBarState: MainToolBarState = MainToolBarState(),
    val toolbarCountrySpinner: ToolbarCountrySpinner? = null,
    val showDebugDialog: Boolean = false
)
