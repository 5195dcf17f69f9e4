/*
 * Draws the teal top header for a screen: a rounded-bottom container with a faint skyline image
 * behind a row of back arrow, shop avatar, title and subtitle, and a trailing area, plus optional
 * content underneath. Callbacks and the badge count come from the caller first and otherwise from
 * the host's LocalHeaderActions, read once per composition. The trailing edge follows one of three
 * branches in priority order: bell and profile actions, then the caller's trailing slot, then a
 * plain, non-tappable shop disc. Everything below the title row appears only when showContent is
 * true.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface

/**
 * EvtaNo's header — a teal container with rounded bottom corners,
 * an optional leading shop avatar, a title + subtitle, optional bell/profile
 * actions or a custom trailing slot, and optional content below the title row.
 *
 * @param title primary heading (e.g. "EvtaNo", "POS")
 * @param subtitle secondary line
 * @param onBack when non-null, shows a leading back arrow (overlay/secondary screens)
 * @param showContent renders [bottomContent] inside the header
 * @param onBell tap on the bell (defaults to the host's header action)
 * @param onProfile tap on the profile disc (defaults to the host's header action)
 * @param onTitleClick when non-null, the title block becomes tappable (e.g. shop menu on POS)
 * @param trailingContent replaces the default trailing avatar when actions are hidden
 * @param bottomContent Composable content (e.g. Toggle Buttons) rendered below the title row
 */
@Composable
fun EvtaNoHeader(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    showLeadingIcon: Boolean = false,
    imageUrl: String = "",
    notificationCount: Int = 0,
    onBack: (() -> Unit)? = null,
    showActions: Boolean = true,
    onBell: (() -> Unit)? = null,
    onProfile: (() -> Unit)? = null,
    showContent: Boolean = false,
    onTitleClick: (() -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    bottomContent: @Composable ColumnScope.() -> Unit = {},
) {
    // Only the bottom corners are rounded so the top edge stays square where the header runs under
    // the status bar; the clip on the outer Box applies this shape.
    val shape = RoundedCornerShape(
        bottomStart = Dimens.headerCornerRadius,
        bottomEnd = Dimens.headerCornerRadius,
    )

    // Header actions provided by the host: used when the caller doesn't pass
    // explicit bell/profile/badge values.
    val actions = LocalHeaderActions.current
    // An explicit positive count wins; zero or a negative value falls back to the host's count.
    // For example, 3 shows 3, while 0 with a host count of 5 shows 5, so a caller cannot hide a
    // host badge by passing 0.
    val resolvedBadge = if (notificationCount > 0) notificationCount else actions.notificationCount

    // clip comes before background so the teal fill is drawn inside the rounded shape; the skyline
    // image is declared before the Column, so the text and icons are drawn on top of it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            // Clip to the header's rounded bottom corners.
            .clip(shape)
            .background(primaryTeal),
    ) {
        // Subtle decorative skyline tucked into the lower-right corner.
        Image(
            painter = painterResource(R.drawable.header_skyline),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .width(180.dp)
                .height(56.dp),
            alpha = 0.10f,
        )

        // statusBarsPadding is applied inside the teal Box, so the fill extends behind the status
        // bar while the text and icons start below it; the extra top and bottom padding adds to
        // that inset.
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 14.dp, bottom = 18.dp),
        ) {
            // The row runs back arrow, leading avatar, title column and trailing area in that
            // order; the title column takes whatever width the others leave.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The back arrow depends only on onBack, so it can appear together with the
                // leading shop avatar.
                if (onBack != null) {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.size(Dimens.touchTarget),
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = stringResource(R.string.cd_back),
                            tint = surface,
                        )
                    }
                    // This gap exists only when the arrow is shown, so screens without it start
                    // flush with the page padding.
                    Spacer(Modifier.width(6.dp))
                }
                // The avatar shows only when showLeadingIcon is true; imageUrl is ignored
                // otherwise.
                if (showLeadingIcon) {
                    // Shop avatar: the shop's photo when set, otherwise a Shop glyph.
                    if (imageUrl.isNotBlank()) {
                        // isNotBlank sends a whitespace-only URL to the glyph branch; both
                        // branches use headerIconBox and a 14dp corner clip, so the avatar keeps
                        // one size either way.
                        ProductThumb(
                            photo = imageUrl,
                            modifier = Modifier.clip(RoundedCornerShape(14.dp)),
                            size = Dimens.headerIconBox,
                        )
                    } else {
                        // Fallback box: a surface-coloured tile with the shop glyph in teal, the
                        // reverse of the header colours.
                        Box(
                            modifier = Modifier
                                .size(Dimens.headerIconBox)
                                .clip(RoundedCornerShape(14.dp))
                                .background(surface),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = AppIcons.shop,
                                contentDescription = stringResource(R.string.cd_shop),
                                modifier = Modifier.size(32.dp),
                                tint = primaryTeal,
                            )
                        }
                    }
                    // The 14dp gap is tied to the avatar and is dropped along with it.
                    Spacer(Modifier.width(14.dp))
                }
                // weight(1f) gives the title block a bounded width between the fixed-size leading
                // and trailing items; when onTitleClick is set, the clip comes before clickable so
                // the press ripple follows the 10dp rounded rectangle.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (onTitleClick != null) Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .clickable(onClick = onTitleClick)
                            else Modifier,
                        ),
                ) {
                    // Without a click handler, the title gets the whole column width and no
                    // chevron.
                    if (onTitleClick == null) {
                        FitText(
                            text = title,
                            style = MaterialTheme.typography.headlineLarge,
                            color = surface,
                            modifier = Modifier.fillMaxWidth(),
                            minFontSize = 10.sp,
                        )
                    } else {
                        // Tappable title: shows a chevron next to the title.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) here reserves room for the 24dp chevron plus its 4dp
                            // start padding, so a long title cannot push the chevron out of the
                            // row.
                            FitText(
                                text = title,
                                style = MaterialTheme.typography.headlineLarge,
                                color = surface,
                                modifier = Modifier.weight(1f),
                                minFontSize = 10.sp,
                            )
                            // The chevron has no content description; the tap is handled by the
                            // clickable column around it.
                            Icon(
                                imageVector = AppIcons.chevronDown,
                                contentDescription = null,
                                tint = surface,
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(24.dp),
                            )
                        }
                    }
                    // The subtitle is drawn at 92% alpha to sit visually below the title, and it
                    // is given a larger minimum font size (12sp) than the title (10sp).
                    FitText(
                        text = subtitle,
                        style = MaterialTheme.typography.titleMedium,
                        color = surface.copy(alpha = 0.92f),
                        modifier = Modifier.fillMaxWidth(),
                        minFontSize = 12.sp,
                    )
                }
                // When showActions is true, trailingContent is never drawn even if one was passed;
                // the caller's slot is used only when actions are hidden.
                if (showActions) {
                    // A caller-supplied onBell overrides the host action; the same rule is applied
                    // to onProfile below.
                    IconButton(
                        onClick = onBell ?: actions.onBell,
                        modifier = Modifier.size(Dimens.touchTarget),
                    ) {
                        // The badge lambda draws nothing when resolvedBadge is zero or less, so
                        // the bell appears bare; a count of 120 is shown in full as "120", with no
                        // cap.
                        BadgedBox(
                            badge = {
                                if (resolvedBadge > 0) {
                                    Badge(
                                        containerColor = danger,
                                        contentColor = surface,
                                    ) {
                                        Text(resolvedBadge.toString())
                                    }
                                }
                            },
                        ) {
                            Icon(
                                imageVector = AppIcons.bell,
                                contentDescription = stringResource(R.string.cd_bell),
                                modifier = Modifier.size(24.dp),
                                tint = surface,
                            )
                        }
                    }
                    // A 6dp gap separates the bell's touch target from the profile disc.
                    Spacer(Modifier.width(6.dp))
                    // Profile disc: white backplate behind the profile button.
                    Box(
                        modifier = Modifier
                            .size(Dimens.headerTopIcon)
                            .clip(CircleShape)
                            .background(surface),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The IconButton takes no explicit size, so its touch area is clipped by
                        // the headerTopIcon circle around it.
                        IconButton(
                            onClick = onProfile ?: actions.onProfile,
                        ) {
                            Icon(
                                imageVector = AppIcons.shop,
                                contentDescription = stringResource(R.string.cd_shop),
                                modifier = Modifier.size(24.dp),
                                tint = primaryTeal,
                            )
                        }
                    }
                } else if (trailingContent != null) {
                    // Custom trailing slot (e.g. POS "Done" dismiss) replaces the default avatar.
                    trailingContent()
                } else {
                    // Screens without header actions still show the shop avatar
                    // on the trailing edge.
                    Spacer(Modifier.width(8.dp))
                    // This disc matches the profile disc in size, shape and glyph but has no click
                    // handler, so the trailing edge looks the same while being inert.
                    Box(
                        modifier = Modifier
                            .size(Dimens.headerTopIcon)
                            .clip(CircleShape)
                            .background(surface),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = AppIcons.shop,
                            contentDescription = stringResource(R.string.cd_shop),
                            modifier = Modifier.size(24.dp),
                            tint = primaryTeal,
                        )
                    }
                }
            }

            // bottomContent defaults to an empty lambda, so turning on showContent without passing
            // content adds only the 16dp gap.
            if (showContent) {
                Spacer(Modifier.height(16.dp))
                // The content runs in the header's Column scope and so stacks vertically beneath
                // the title row, inside the same horizontal padding.
                bottomContent()
            }
        }
    }
}
