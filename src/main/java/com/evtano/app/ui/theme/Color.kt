package com.evtano.app.ui.theme

import androidx.compose.ui.graphics.Color

// ---- Core brand ----
val primaryTeal = Color(0xFF008B78)
/**
 * Mapped to primaryContainer in the theme, so components using that role show this shade, not
 * primaryTeal.
 */
val PrimaryTealDark = Color(0xFF007567)
val primaryTealDeep = Color(0xFF00695C)

// ---- Surfaces & text ----
val background = Color(0xFFFAFBFC)
/**
 * Also the theme's onPrimary and onPrimaryContainer, so it must stay legible on the teal shades.
 * The leading FF byte of each 0xAARRGGBB literal keeps it opaque.
 */
val surface = Color(0xFFFFFFFF)
val textPrimary = Color(0xFF171A1F)
val textSecondary = Color(0xFF616771)
val textTertiary = Color(0xFF8A9099)
/**
 * Feeds both outline and outlineVariant in the theme.
 */
val border = Color(0xFFE3E6EA)
val cardOutline = Color(0xFFCFD5DC)

// ---- Semantic (success / warning / danger / info) ----
val success = Color(0xFF07966F)
val successLight = Color(0xFFE1F5ED)
val warning = Color(0xFFF57C00)
val warningLight = Color(0xFFFFF0E2)
val danger = Color(0xFFE53935)
val dangerLight = Color(0xFFFDE9E8)
val infoBlue = Color(0xFF3178C6)
val infoBlueLight = Color(0xFFE9F2FC)

// ---- Extended accent set ----
val purple = Color(0xFF684CD6)
val purpleLight = Color(0xFFEFEAFE)
val gold = Color(0xFFE99A16)
val goldLight = Color(0xFFFFF4DA)
val brown = Color(0xFFB5651D)
val brownLight = Color(0xFFFBEFE4)
val navyBlue = Color(0xFF2F4E8A)
val navyBlueLight = Color(0xFFE8EDF7)
val Teal = Color(0xFF13A08A)
val tealLight = Color(0xFFE0F4F0)
val pink = Color(0xFFE5395F)
val pinkLight = Color(0xFFFDE8EE)

// ---- Derived / contextual ----
val headerOverlay = Color(0x33FFFFFF)              // white @ ~20%
val headerOverlayBorder = Color(0x59FFFFFF)        // white @ ~35%
/**
 * Same value as textTertiary, kept separate so the bar can diverge.
 */
val BottomBarUnselected = Color(0xFF8A9099)
val chipNeutralBg = Color(0xFFF1F2F4)
/**
 * A brand tint between tealLight and primaryTeal, for unselected chips on white.
 */
val brandTintMid = Color(0xFFCCEAE5)
val loginGreen = Color(0xFF16A34A)
val loginBlue = Color(0xFF2563EB)
val loginBoxBorder = Color(0xFFCBD5E1)
val loginBoxFill = Color(0xFFF8FAFC)
val loginLabel = Color(0xFF475569)
val loginInk = Color(0xFF0F172A)
val loginHint = Color(0xFF64748B)
val FlagSaffron = Color(0xFFFF9933)
val FlagGreen = Color(0xFF138808)
val FlagNavy = Color(0xFF000080)
val obBlueDark = Color(0xFF1D4ED8)
val obTeal = Color(0xFF059669)
val obChip = Color(0xFFE2E8F0)
val obOptional = Color(0xFF94A3B8)
val obPrefixFill = Color(0xFFF1F5F9)
val obTopBorder = Color(0xFFE2E8F0)
val AmberBarBg = Color(0xFFFFFBEB)
val AmberBarBorder = Color(0xFFFDE68A)
val AmberIcon = Color(0xFFD97706)
val AmberTitle = Color(0xFF78350F)
val AmberText = Color(0xFF92400E)
