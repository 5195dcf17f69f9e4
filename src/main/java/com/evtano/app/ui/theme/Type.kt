package com.evtano.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// =============================================================================
// Typography — the shared app text scale.
//
// All styles use the default system font. Slots not set here keep the
// Material 3 defaults.
// =============================================================================

val AppFontFamily = FontFamily.Default

/**
 * headlineLarge is 28sp on a 34sp line; the other slots step down to 18, 15, 14, 13 and 12sp.
 */
val Typography = Typography(
    headlineLarge = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.Bold,
        fontSize = 28.sp, lineHeight = 34.sp,
    ),

    // ── Title ────────────────────────────────────────────────────────────
    titleLarge = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp, lineHeight = 24.sp,
    ),
    titleMedium = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.Normal,
        fontSize = 15.sp, lineHeight = 20.sp,
    ),

    // ── Body ─────────────────────────────────────────────────────────────
    bodyMedium = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.Normal,
        fontSize = 14.sp, lineHeight = 20.sp,
    ),
    bodySmall = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.Normal,
        fontSize = 12.sp, lineHeight = 16.sp,
    ),

    // ── Compact UI words ─────────────────────────────────────────────────
    labelLarge = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.Medium,
        fontSize = 13.sp, lineHeight = 18.sp,
    ),
    labelSmall = TextStyle(
        fontFamily = AppFontFamily, fontWeight = FontWeight.Medium,
        fontSize = 12.sp, lineHeight = 16.sp,
    ),
)

// ── Tokens that have no Material 3 slot ─────────────────────────────────────
// Applied inline where a screen needs a specific look.

val moneyLarge = TextStyle(
    fontFamily = AppFontFamily, fontWeight = FontWeight.SemiBold,
    fontSize = 21.sp, lineHeight = 26.sp,
)
/**
 * Pairs with moneyLarge one step smaller: 17sp on 22sp against 21sp on 26sp, both SemiBold.
 */
val moneyMedium = TextStyle(
    fontFamily = AppFontFamily, fontWeight = FontWeight.SemiBold,
    fontSize = 17.sp, lineHeight = 22.sp,
)
/**
 * Same size and line height as titleMedium (15sp/20sp) but SemiBold, so it sits level with
 * titleMedium text in a row.
 */
val bodyStrong = TextStyle(
    fontFamily = AppFontFamily, fontWeight = FontWeight.SemiBold,
    fontSize = 15.sp, lineHeight = 20.sp,
)
/**
 * Same metrics as labelSmall (Medium, 12sp/16sp) but kept separate, so editing either one leaves
 * the other unchanged.
 */
val TileLabel = TextStyle(
    fontFamily = AppFontFamily, fontWeight = FontWeight.Medium,
    fontSize = 12.sp, lineHeight = 16.sp,
)

/**
 * Bold and small variants read off the theme's scale, as MaterialTheme.typography.titleSmallBold.
 * micro is the smallest text, 10sp.
 */
val Typography.titleSmallBold: TextStyle get() = titleSmall.copy(fontWeight = FontWeight.Bold)
val Typography.labelSmallBold: TextStyle get() = labelSmall.copy(fontWeight = FontWeight.Bold)
val Typography.micro: TextStyle get() = labelSmall.copy(fontSize = 10.sp, lineHeight = 12.sp)
