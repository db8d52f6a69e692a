package co.belvirex.commonuicompose.ui

/**
 * One destination of the home screen's navigation.
 */
data class Screen(val route: String, val title: String)
