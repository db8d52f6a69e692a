package co.belvirex.app.models.app

import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.Screen
import kotlinx.collections.immutable.ImmutableList

/**
 * What the home screen is built from: its kind of navigation and its destinations.
 */
data class HomeConfig(val navigationState: NavigationState, val screens: ImmutableList<Screen>)
