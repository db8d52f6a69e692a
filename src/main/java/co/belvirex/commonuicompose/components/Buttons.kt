/*
 * Defines the app's themed button composables. The ExtraSmall, Small, Medium and Large presets
 * differ only in the padding and fixed width they add to the caller's modifier before delegating
 * to BelvirexTextButton. BelvirexTextButton lays out an optional icon and optional centred text
 * and hands them to BelvirexDSLButton, which wraps Material3 Button with the
 * BelvirexDSLButtonDefaults shape, elevation and colors. SideBySideButton places two SmallButtons
 * in a centred row separated by the theme gutter, and SecondaryButton reuses BelvirexTextButton
 * with outline-based colors.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Vertical spacing that the Small, Medium and Large presets put above and below the button.
 */
private val DEFAULT_PADDING = 16.dp

@Composable
fun ExtraSmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so any caller sizing wraps outside this padding; the 25dp
    // and 8dp pad the slot around the button, and no width is fixed, so the button fits its text.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(
                horizontal = 25.dp,
                vertical = 8.dp
            )
    )
}

@Composable
fun SmallButton(
    icon: ImageVector?,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Padding is applied before width, so the 16dp sits outside the fixed width: the slot is 167dp
    // wide and the button's height plus 32dp tall.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(vertical = DEFAULT_PADDING)
            .width(167.dp),
        enabled = enabled,
        icon = icon
    )
}

@Composable
fun MediumButton(
    icon: ImageVector?,
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both text and icon may be null; with both null the button is a 285dp-wide shape with no
    // content.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(vertical = DEFAULT_PADDING)
            .width(285.dp),
        icon = icon
    )
}

@Composable
fun LargeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null
) {
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(vertical = DEFAULT_PADDING)
            .width(343.dp),
        icon = icon
    )
}

@Composable
fun SideBySideButton(
    leftIcon: ImageVector?,
    leftText: String,
    leftOnClick: () -> Unit,

    rightIcon: ImageVector?,
    rightText: String,
    rightOnClick: () -> Unit,

    modifier: Modifier = Modifier
) {
    // Each side is a SmallButton, so the row is at least two 167dp buttons plus one gutter wide,
    // and each keeps its own 16dp vertical padding. Neither side takes a modifier or an enabled
    // flag.
    SideBySideContainer(
        leftContent = { SmallButton(leftIcon, leftText, leftOnClick) },
        rightContent = { SmallButton(rightIcon, rightText, rightOnClick) },
        modifier = modifier
    )
}

@Composable
fun SideBySideContainer(
    leftContent: @Composable () -> Unit,
    rightContent: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Centred arrangement means extra width from the modifier is split evenly on both sides of the
    // pair rather than stretching either child.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        leftContent()
        Spacer(Modifier.width(BelvirexTheme.spacing.gutter))
        rightContent()
    }
}

@Composable
fun SecondaryButton(
    icon: ImageVector?,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the colors change; shape and elevation stay at BelvirexDSLButtonDefaults, and no
    // enabled parameter is exposed, so BelvirexTextButton's default of true applies.
    val colors = ButtonDefaults.buttonColors(
        containerColor = BelvirexTheme.colors.fixedColors.outline,
        contentColor = BelvirexTheme.colors.textColors.secondaryText,
        disabledContainerColor = BelvirexTheme.colors.fixedColors.outline
            .copy(alpha = 0.12f)
            .compositeOver(BelvirexTheme.colors.fixedColors.outline),
        disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
    )
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        icon = icon,
        colors = colors
    )
}

@Composable
fun BelvirexOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = BelvirexDSLButtonDefaults.shape,
    elevation: ButtonElevation = BelvirexDSLButtonDefaults.elevation,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = BelvirexTheme.colors.themeColors.primaryColor,
        contentColor = BelvirexTheme.colors.themeColors.accentColor,
        disabledContainerColor = BelvirexTheme.colors.themeColors.accentColor.copy(alpha = 0.1f),
        disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated,
    )
) {
    // The caller's colors replace the default set as a whole, so overriding one slot means
    // supplying all four. The text is not given the centred alignment that BelvirexTextButton
    // uses.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation
    ) {
        ProvideTextStyle(BelvirexTheme.typography.mainText) {
            Text(text)
        }
    }
}

@Composable
fun BelvirexTextButton(
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @StringRes iconDescription: Int? = null,
    icon: ImageVector? = null,
    shape: Shape = BelvirexDSLButtonDefaults.shape,
    elevation: ButtonElevation = BelvirexDSLButtonDefaults.elevation,
    colors: ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    // Icon and text are emitted in that order inside the Button's RowScope, so the icon always
    // sits to the left of the text.
    BelvirexDSLButton(
        content = {
            icon?.let {
                // With no iconDescription the content description is null, so accessibility
                // services treat the icon as decorative; the resource is resolved during
                // composition.
                Icon(
                    imageVector = it,
                    contentDescription = iconDescription?.let { stringResource(it) },
                    modifier = Modifier.size(ButtonDefaults.IconSize)
                )
                // The gutter is added only when an icon is present, which keeps a text-only button
                // free of a leading gap.
                Spacer(Modifier.size(BelvirexTheme.spacing.gutter))
            }
            text?.let {
                ProvideTextStyle(BelvirexTheme.typography.mainText) {
                    // Centring matters when a preset's fixed width is wider than the text or the
                    // text wraps onto several lines.
                    Text(
                        text = it,
                        textAlign = TextAlign.Center
                    )
                }
            }
        },
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        elevation = elevation,
        colors = colors,
    )
}

/**
 * Use this composable as a
 * standard DSL package implementation.
 *
 * This composable is an abstraction on [Button] that applies the theme's main text style to its content.
 * **/
@Composable
fun BelvirexDSLButton(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = BelvirexDSLButtonDefaults.shape,
    elevation: ButtonElevation = BelvirexDSLButtonDefaults.elevation,
    colors: ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation
    ) {
        ProvideTextStyle(BelvirexTheme.typography.mainText) {
            content()
        }
    }
}

@Preview
@Composable
fun ButtonsPreview() {
    BelvirexTheme {

    }
}
