/*
 * Two navigation modes: the drawer carries its screens, while the bottom bar carries none and is a
 * single object.
 */
package co.belvirex.commonuicompose.state

import co.belvirex.commonuicompose.ui.Screen
import kotlinx.collections.immutable.ImmutableList

/**
 * How the home screen lets the user move between its destinations.
 */
sealed class NavigationState {
    data class SideNavDrawerUIState(val screens: ImmutableList<Screen>) : NavigationState()

    data object BottomNavBarUIState : NavigationState()
}
