/*
 * Holds fixed dp spacing and size tokens as read-only values on a singleton object, so screens
 * share one scale. The theme turns cardRadius and headerCornerRadius into the Material medium and
 * large corner shapes, so those two values reach components beyond direct references.
 */
package com.evtano.app.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Centralized spacing / size tokens.
 */
object Dimens {

    // ---- Screen layout ----
    val pagePadding = 16.dp
    /**
     * Also the theme's medium shape radius, so a change here reshapes any component using
     * MaterialTheme.shapes.medium.
     */
    val cardRadius = 14.dp
    val cardBorder = 1.5.dp
    val cardShadow = 2.dp
    val cardPadding = 12.dp
    val cardPaddingLarge = 16.dp
    val gridGap = 10.dp
    val sectionGap = 14.dp
    val s8 = 8.dp
    val s12 = 12.dp
    val itemSpacing = 12.dp
    val pageBottomPadding = 20.dp

    // ---- Header ----
    val headerCornerRadius = 26.dp
    val headerIconBox = 56.dp
    val headerTopIcon = 40.dp

    // ---- Icons / glyphs ----
    val iconContainer = 44.dp
    val iconContainerMedium = 42.dp
    val iconContainerSmall = 40.dp
    val iconSize = 22.dp
    val iconSizeSmall = 20.dp
    val ActionIconSize = 16.dp
    /**
     * Same 16.dp as ActionIconSize but a separate value, so editing one leaves the other as is.
     */
    val iconXs = 16.dp
    val TileIcon = 30.dp

    // ---- Tiles, buttons & bars ----
    val TilePaddingV = 12.dp
    val PrimaryButtonHeight = 64.dp
    val BottomBarHeight = 64.dp
    val BottomBarIndicator = 3.dp
    val chipHeight = 26.dp
    val searchHeight = 52.dp

    // ---- Forms ----
    val fieldHeight = 48.dp
    val fieldGap = 8.dp
    val actionButtonHeight = 46.dp
    val searchRadius = 12.dp

    // ---- Listing rows ----
    val listIconDisc = 48.dp

    val fabClearance = 88.dp

    // ---- Product thumbnails ----
    val Thumb = 56.dp
    val thumbRadius = 10.dp

    // ---- Touch ----
    val touchTarget = 48.dp         // minimum touch target for interactive elements
}
