package co.belvirex.app

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.app.dashboard.BuildConfig
import co.belvirex.app.models.dashboard.pokos.MainUIState

/**
 * What the debug dialog's buttons do.
 */
class DebugDialogAction(private val viewModel: MainViewModel) {
    fun dismiss() = viewModel.dismissDebugDialog()
}

/**
 * Shows the build's identity while the UI state asks for the debug dialog.
 */
@Composable
fun DebugDialog(mainUIState: MainUIState, action: DebugDialogAction) {
    if (!mainUIState.showDebugDialog) return
    AlertDialog(
        onDismissRequest = { action.dismiss() },
        confirmButton = {
            TextButton(onClick = { action.dismiss() }) { Text(stringResource(R.string.debug_dialog_close)) }
        },
        title = { Text(stringResource(R.string.debug_dialog_title)) },
        text = {
            Text("${BuildConfig.APPLICATION_ID}\n${BuildConfig.BUILD_TYPE} ${BuildConfig.FLAVOR}")
        }
    )
}
