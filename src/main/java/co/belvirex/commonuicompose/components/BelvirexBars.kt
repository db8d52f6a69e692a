/*
 * Provides two Material 3 pieces styled from the BelvirexTheme object: a top bar whose single
 * start icon reports clicks to the caller, and a snackbar with an icon beside its message. Both
 * read colours, spacing and type from that object directly, so MaterialTheme's colour scheme does
 * not change them.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A top bar with a title and one navigation icon at its start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BelvirexTopAppBar(
    title: String,
    @DrawableRes navigationIconRes: Int,
    onNavigationIconClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the container and title colours are set; the other bar colours keep the Material
    // defaults.
    TopAppBar(
        title = { Text(text = title, style = BelvirexTheme.typography.h2) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigationIconClick) {
                // Whatever icon is passed, screen readers announce it with the navigate-up string.
                Icon(
                    painter = painterResource(navigationIconRes),
                    contentDescription = stringResource(R.string.navigate_up)
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = BelvirexTheme.colors.themeColors.accentColor,
            titleContentColor = BelvirexTheme.colors.textColors.primaryText
        )
    )
}

/**
 * A snackbar with an icon and a message from resources, on the given container colour.
 */
@Composable
fun BelvirexSnackbar(
    @StringRes messageRes: Int,
    containerColor: Color,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier
) {
    // The theme margin goes inside the caller's modifier, so the snackbar is inset from whatever
    // bounds that modifier sets. Content is always white, so containerColor has to be dark enough
    // for white to show on it.
    Snackbar(
        modifier = modifier.padding(BelvirexTheme.spacing.margin),
        containerColor = containerColor,
        contentColor = Color.White
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative and has no description, because the text carries the message.
            Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
            // The gap between icon and text is the theme gutter, 8 dp by default.
            Spacer(Modifier.size(BelvirexTheme.spacing.gutter))
            Text(text = stringResource(messageRes), style = BelvirexTheme.typography.mainText)
        }
    }
}
