package com.evtano.app.ui.theme

import androidx.compose.ui.graphics.Color

// ---- Core brand ----
val PrimaryTeal = Color(0xFF008B78)
/**
 * Mapped to primaryContainer in the theme, so components using that role show this shade, not
 * PrimaryTeal.
 */
val PrimaryTealDark = Color(0xFF007567)
val PrimaryTealDeep = Color(0xFF00695C)

// ---- Surfaces & text ----
val Background = Color(0xFFFAFBFC)
/**
 * Also the theme's onPrimary and onPrimaryContainer, so it must stay legible on the teal shades.
 * The leading FF byte of each 0xAARRGGBB literal keeps it opaque.
 */
val Surface = Color(0xFFFFFFFF)
val TextPrimary = Color(0xFF171A1F)
val TextSecondary = Color(0xFF616771)
val TextTertiary = Color(0xFF8A9099)
/**
 * Feeds both outline and outlineVariant in the theme.
 */
val Border = Color(0xFFE3E6EA)
val CardOutline = Color(0xFFCFD5DC)

// ---- Semantic (success / warning / danger / info) ----
val Success = Color(0xFF07966F)
val SuccessLight = Color(0xFFE1F5ED)
val Warning = Color(0xFFF57C00)
val WarningLight = Color(0xFFFFF0E2)
val Danger = Color(0xFFE53935)
val DangerLight = Color(0xFFFDE9E8)
val InfoBlue = Color(0xFF3178C6)
val InfoBlueLight = Color(0xFFE9F2FC)

// ---- Extended accent set ----
val Purple = Color(0xFF684CD6)
val PurpleLight = Color(0xFFEFEAFE)
val Gold = Color(0xFFE99A16)
val GoldLight = Color(0xFFFFF4DA)
val Brown = Color(0xFFB5651D)
val BrownLight = Color(0xFFFBEFE4)
val NavyBlue = Color(0xFF2F4E8A)
val NavyBlueLight = Color(0xFFE8EDF7)
val Teal = Color(0xFF13A08A)
val TealLight = Color(0xFFE0F4F0)
val Pink = Color(0xFFE5395F)
val PinkLight = Color(0xFFFDE8EE)

// ---- Derived / contextual ----
val HeaderOverlay = Color(0x33FFFFFF)              // white @ ~20%
val HeaderOverlayBorder = Color(0x59FFFFFF)        // white @ ~35%
/**
 * Same value as TextTertiary, kept separate so the bar can diverge.
 */
val BottomBarUnselected = Color(0xFF8A9099)
val ChipNeutralBg = Color(0xFFF1F2F4)
val LoginGreen = Color(0xFF16A34A)
val LoginBlue = Color(0xFF2563EB)
val LoginBoxBorder = Color(0xFFCBD5E1)
val LoginBoxFill = Color(0xFFF8FAFC)
val LoginLabel = Color(0xFF475569)
val LoginInk = Color(0xFF0F172A)
val LoginHint = Color(0xFF64748B)
val FlagSaffron = Color(0xFFFF9933)
val FlagGreen = Color(0xFF138808)
val FlagNavy = Color(0xFF000080)
val ObBlueDark = Color(0xFF1D4ED8)
val ObTeal = Color(0xFF059669)
val ObChip = Color(0xFFE2E8F0)
val ObOptional = Color(0xFF94A3B8)
val ObPrefixFill = Color(0xFFF1F5F9)
val ObTopBorder = Color(0xFFE2E8F0)
val AmberBarBg = Color(0xFFFFFBEB)
val AmberBarBorder = Color(0xFFFDE68A)
val AmberIcon = Color(0xFFD97706)
val AmberTitle = Color(0xFF78350F)
val AmberText = Color(0xFF92400E)
