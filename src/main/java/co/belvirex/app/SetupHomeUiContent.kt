/*
 * Renders the home screen's navigation chrome as a composable. It first runs MainActivity's home
 * setup effect, keyed on title bar and toolbar state. It then draws either a side drawer or a
 * bottom bar, depending on the navigation state, and shows the debug dialog after either branch.
 * Any other navigation state draws no navigation content at all.
 */
package co.belvirex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import co.belvirex.app.models.dashboard.pokos.MainUIState
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.Screen

import kotlinx.collections.immutable.ImmutableList

internal class SetupHomeUiContent(
  private val homeUIState: HomeUIState,
  private val navState: NavigationState,
  private val activity: MainActivity,
  private val currentSelectedDestination: String?,
  private val screens: ImmutableList<Screen>,
  private val mainUiState: State<MainUIState>,
  private val selectedDestination: MutableState<String>,
) {
  @Composable
  public operator fun invoke() {
    // This effect is relaunched whenever the title bar state or the main toolbar state changes, so
    // the activity re-applies home setup against the newest values.
    LaunchedEffect(key1 = homeUIState.titleBarUIState, key2 = mainUiState.value.mainToolBarState) {
      activity.SetupHomeUiEffect(homeUIState, mainUiState)
    }
    when {
            navState is NavigationState.SideNavDrawerUIState -> {
               activity.NavigationDrawerContent(mainUiState.value, navState)
            }
            navState is NavigationState.BottomNavBarUIState -> {
               // Only the bottom bar layout tracks the toolbar country spinner, and a spinner
               // change restarts the country effect.
               LaunchedEffect(key1 = mainUiState.value.toolbarCountrySpinner) {
                  activity.SetupHomeUiCountryEffect(mainUiState)
               }
               activity.BottomNavigationContent(currentSelectedDestination, screens, selectedDestination.value)
            }
        }
    // This is reached whichever navigation branch ran, and it passes the activity's view model
    // wrapped in a DebugDialogAction.
    DebugDialog(mainUiState.value, DebugDialogAction(activity.viewModel))
  }

}
