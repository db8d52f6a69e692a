/*
 * Defines the design tokens as plain classes with default values, a global BelvirexTheme object
 * holding one instance of each, and a composable of the same name that maps some colours onto a
 * Material 3 light scheme. Components read the object directly, not through composition, so the
 * values are fixed for the process and cannot differ between parts of the UI.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class BelvirexGrid(
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp
)

/**
 * margin is the outer inset and gutter the gap between neighbours, as BelvirexSnackbar uses them.
 */
class BelvirexSpacing(
    val margin: Dp = 16.dp,
    val gutter: Dp = 8.dp,
    val grid: BelvirexGrid = BelvirexGrid()
)

class BelvirexThemeColors(val primaryColor: Color, val accentColor: Color)

class BelvirexTextColors(val primaryText: Color, val secondaryText: Color, val discountColor: Color)

class BelvirexFixedColors(val deactivated: Color, val outline: Color)

class BelvirexStateColors(val negative: Color)

class BelvirexColors(
    val themeColors: BelvirexThemeColors = BelvirexThemeColors(Color(0xFF212121), Color(0xFFFFFFFF)),
    val textColors: BelvirexTextColors = BelvirexTextColors(Color(0xFF212121), Color(0xFF6B6B6B), Color(0xFFC62828)),
    val fixedColors: BelvirexFixedColors = BelvirexFixedColors(Color(0xFF9E9E9E), Color(0xFFE0E0E0)),
    val stateColors: BelvirexStateColors = BelvirexStateColors(Color(0xFFB00020))
)

class BelvirexShapes(
    val card: Shape = RoundedCornerShape(8.dp),
    val button: Shape = RoundedCornerShape(4.dp)
)

class BelvirexTypography(
    val mainText: TextStyle = TextStyle(fontSize = 16.sp),
    val supportingText: TextStyle = TextStyle(fontSize = 13.sp),
    val h2: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
)

/**
 * The design system's values, read as `BelvirexTheme.spacing.margin` and so on.
 */
object BelvirexTheme {
    /**
     * Created once, so every reader shares the same instances.
     */
    val spacing = BelvirexSpacing()
    val colors = BelvirexColors()
    val shapes = BelvirexShapes()
    val typography = BelvirexTypography()
}

/**
 * Wraps content in a material theme built from [BelvirexTheme]'s colours.
 */
@Composable
fun BelvirexTheme(content: @Composable () -> Unit) {
    // Only these five roles come from the tokens; every other role keeps lightColorScheme's
    // default. Typography and shapes stay Material's unless a component reads BelvirexTheme
    // itself. A call with a content lambda resolves to this function, and a property read resolves
    // to the object.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = BelvirexTheme.colors.themeColors.primaryColor,
            onPrimary = BelvirexTheme.colors.themeColors.accentColor,
            error = BelvirexTheme.colors.stateColors.negative,
            onSurface = BelvirexTheme.colors.textColors.primaryText,
            outline = BelvirexTheme.colors.fixedColors.outline
        ),
        content = content
    )
}
