package com.evtano.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Only a light scheme exists and EvtaNoTheme takes no dark flag, so system dark mode never
 * changes these colours. Roles left unset keep the Material 3 light defaults.
 */
private val LightColors = lightColorScheme(
    primary = primaryTeal,
    onPrimary = surface,
    primaryContainer = PrimaryTealDark,
    onPrimaryContainer = surface,
    secondary = primaryTealDeep,
    background = background,
    onBackground = textPrimary,
    surface = surface,
    onSurface = textPrimary,
    surfaceVariant = background,
    onSurfaceVariant = textSecondary,
    outline = border,
    outlineVariant = border,
    error = danger,
)

// Small, medium and large corner radii; extra-small and extra-large keep the Material defaults.
private val AppShapes = Shapes(
    small = RoundedCornerShape(10.dp),
    medium = RoundedCornerShape(Dimens.cardRadius),
    large = RoundedCornerShape(Dimens.headerCornerRadius),
)

@Composable
fun EvtaNoTheme(content: @Composable () -> Unit) {
    // Every screen wrapped in this gets these colours and shapes through MaterialTheme.
    MaterialTheme(
        colorScheme = LightColors,
        shapes = AppShapes,
        typography = Typography,
        content = content,
    )
}
