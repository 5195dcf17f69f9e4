package com.evtano.app.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Centralized spacing / size tokens.
 */
object Dimens {

    // ---- Screen layout ----
    val PagePadding = 16.dp
    /**
     * Also the theme's medium shape, so Material components using that shape take this radius too.
     */
    val CardRadius = 14.dp
    /**
     * Fractional dp is allowed; on a 2x density screen this draws 3 pixels.
     */
    val CardBorder = 1.5.dp
    val CardShadow = 2.dp
    val CardPadding = 12.dp
    val CardPaddingLarge = 16.dp
    val GridGap = 10.dp
    val SectionGap = 14.dp
    val PageBottomPadding = 20.dp

    // ---- Header ----
    val HeaderCornerRadius = 26.dp
    val HeaderIconBox = 56.dp
    val HeaderTopIcon = 40.dp

    // ---- Icons / glyphs ----
    val IconContainer = 44.dp
    val IconContainerSmall = 40.dp
    val IconSize = 22.dp
    val IconSizeSmall = 20.dp
    val TileIcon = 30.dp

    // ---- Tiles, buttons & bars ----
    val TilePaddingV = 12.dp
    /**
     * Equals BottomBarHeight but is a separate token; changing one leaves the other.
     */
    val PrimaryButtonHeight = 64.dp
    val BottomBarHeight = 64.dp
    val BottomBarIndicator = 3.dp
    val ChipHeight = 26.dp
    val SearchHeight = 52.dp

    // ---- Forms ----
    val FieldHeight = 48.dp
    val FieldGap = 8.dp
    val ActionButtonHeight = 46.dp
    val SearchRadius = 12.dp

    // ---- Listing rows ----
    val ListIconDisc = 48.dp

    val FabClearance = 88.dp

    // ---- Product thumbnails ----
    val Thumb = 56.dp
    val ThumbRadius = 10.dp

    // ---- Touch ----
    val TouchTarget = 48.dp         // minimum touch target for interactive elements
}
