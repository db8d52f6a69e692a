/*
 * Shows the account-deletion confirmation screen and reports its progress. DeleteAccountScreen
 * reads the view model's uiState and hands the app icon, the delete action and the buttons'
 * enabled flag to the stateless DeleteAccountContent. A loading indicator, error snackbar or
 * success snackbar is then layered over that content depending on the current state. The host is
 * told about the screen once, when it is first composed, and only if the context implements
 * AccountListener.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

import android.app.Activity
import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import co.belvirex.app.R
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonuicompose.components.SideBySideContainer
import co.belvirex.commonuicompose.components.SmallButton
import co.belvirex.commonuicompose.components.BelvirexOutlinedButton
import co.belvirex.commonuicompose.components.BelvirexSnackbar
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.BelvirexTopAppBar
import co.belvirex.commonuicompose.components.LoadingStateStandard
import co.belvirex.commonuicompose.theme.BelvirexTheme

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Needs a context that is an Activity for the success branch, because that branch hard-casts it.
 */
@Composable
fun DeleteAccountScreen(
    context: Context,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    deleteAccountViewModel: DeleteAccountViewModel = viewModel()
) {
    // Keyed on Unit, so it runs once per entry into composition rather than on every
    // recomposition; the safe cast makes it a no-op for contexts that are not an AccountListener.
    LaunchedEffect(Unit) {
        (context as? AccountListener)?.onShowDeleteAccount()
    }

    // Remembered so the same host survives recompositions, which the error effect below relies on
    // as its key.
    val snackbarHostState = remember { SnackbarHostState() }
    val state by deleteAccountViewModel.uiState.collectAsState()

    BelvirexSurface {
        DeleteAccountContent(
            navController = navController,
            appIcon = deleteAccountViewModel.appIcon,
            onDeleteClicked = deleteAccountViewModel::deleteAccountAction,
            enabled = state.buttonsEnabled,
            modifier = modifier
                .fillMaxSize()
                .padding(BelvirexTheme.spacing.margin)
        )

        // Copying the delegated state into a local lets the branches smart-cast it to the subtype
        // and read its message.
        when (val s = state) {
            is DeleteAccountUIState.Loading -> {
                // The content above stays composed during loading; its buttons are disabled only
                // if the state's buttonsEnabled says so.
                LoadingStateStandard()
            }

            is DeleteAccountUIState.Error -> {
                val msg = stringResource(s.message)
                val errorColor = BelvirexTheme.colors.stateColors.negative
                // The snackbar shows a fixed error text and icon rather than the host's data
                SnackbarHost(hostState = snackbarHostState) {
                    BelvirexSnackbar(
                        messageRes = R.string.delete_account_screen_error,
                        containerColor = errorColor,
                        iconRes = R.drawable.ic_error
                    )
                }
                // Keyed on the remembered host, so it launches once each time the Error branch is
                // entered. A second Error that arrives directly after the first does not show a
                // new snackbar. showSnackbar suspends until the snackbar is dismissed.
                LaunchedEffect(snackbarHostState) {
                    snackbarHostState.showSnackbar(msg)
                }
            }

            is DeleteAccountUIState.Success -> {
                // Keyed on the state object, so a new Success that is not equal to the previous
                // one shows its message again. A non-Activity context throws ClassCastException
                // here.
                LaunchedEffect(s) {
                    (context as Activity).showSuccessSnackbar(s.message)
                }
            }
            else -> Unit

        }
    }
}

/**
 * Holds no state. Everything it shows or enables comes from its parameters, so it can be reused
 * and previewed without a view model.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DeleteAccountContent(
    navController: NavHostController,
    appIcon: String?,
    onDeleteClicked: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // The close icon only pops the back stack and does not touch any deletion state.
    BelvirexTopAppBar(
        title = stringResource(R.string.delete_account_screen_title),
        navigationIconRes = R.drawable.ic_close,
        onNavigationIconClick = { navController.navigateUp() }
    )

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        GlideImage(
            model = appIcon,
            contentDescription = stringResource(R.string.app_icon_desc),
            modifier = Modifier
                .size(120.dp)
                .clip(BelvirexTheme.shapes.card),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        Text(
            text = stringResource(id = R.string.delete_account_screen_body_primary),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = BelvirexTheme.typography.mainText
        )

        Text(
            text = stringResource(id = R.string.delete_account_screen_body_secondary),
            color = BelvirexTheme.colors.textColors.secondaryText,
            textAlign = TextAlign.Center,
            style = BelvirexTheme.typography.mainText
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        // The left button navigates back without deleting and the right button runs
        // onDeleteClicked. Both share the enabled flag, so neither can be pressed while the caller
        // has them disabled.
        SideBySideContainer(
            leftContent = {
                SmallButton(
                    null,
                    text = stringResource(id = R.string.delete_account_screen_cta_primary),
                    onClick = { navController.navigateUp() },
                    enabled = enabled
                )
            },
            rightContent = {
                BelvirexOutlinedButton(
                    text = stringResource(id = R.string.delete_account_screen_cta_secondary),
                    onClick = { onDeleteClicked() },
                    enabled = enabled,
                    modifier = Modifier
                        .padding(vertical = BelvirexTheme.spacing.grid.medium)
                        .width(167.dp),
                )
            }
        )
    }
}

/**
 * Renders the content with a fresh nav controller and a no-op delete callback, so clicking does
 * nothing in the preview.
 */
@Preview
@Composable
fun AccountDeletionContentPreview() {
    DeleteAccountContent(
        navController = rememberNavController(),
        appIcon = "",
        onDeleteClicked = {},
        enabled = true
    )
}
