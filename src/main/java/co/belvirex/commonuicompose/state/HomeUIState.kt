/*
 * Plain immutable holders, so a new title means a new HomeUIState.
 */
package co.belvirex.commonuicompose.state

/**
 * What the home screen's title bar shows.
 */
data class TitleBarUIState(val title: String)

data class HomeUIState(val titleBarUIState: TitleBarUIState)
