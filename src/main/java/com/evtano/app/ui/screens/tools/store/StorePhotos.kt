/*
 * Shows a bottom sheet for managing one store product's photos. It loads the product's photo state
 * through a view model and renders the primary image followed by the extra photos as a square-tile
 * grid. It sends picked images and delete taps back to that model. Picking only starts while the
 * model is not busy and fewer than MAX_PHOTOS extras exist.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.ProductThumb
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.tealLight

/** Maximum number of extra photos per product; the picker and the add button respect it. */
private const val MAX_PHOTOS = 8

/**
 * Store product photos sheet. Opens on top of the store list. The primary
 * product image is shown first, then the extra photos in a grid, rows of four.
 * Each extra photo can be deleted; the add button opens the image picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StorePhotosSheet(
    item: StoreItem,
    onDismiss: () -> Unit,
    model: StorePhotosViewModel = hiltViewModel(),
) {
    // Each recomposition reads the latest state, so the grid, counter and add-button gate all
    // reflect the same snapshot.
    val state by model.state.collectAsStateWithLifecycle()
    // Keyed on item.id, so open runs on first composition and again only if the sheet is reused
    // for a different product.
    LaunchedEffect(item.id) { model.open(item.id) }
    // The indicator stays on during the initial load and during any add or delete in progress.
    TrackLoading("store-photos", state.loading || state.busy)

    // The contract caps a single selection at MAX_PHOTOS items. Whatever list comes back,
    // including an empty one after a cancel, is handed to model.add unchanged.
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(MAX_PHOTOS),
    ) { uris -> model.add(uris) }

    // Skipping the partial state makes the sheet open fully expanded, so the add button at the
    // bottom is visible at once.
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheet, containerColor = surface) {
        Column(
            Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
                .navigationBarsPadding(),
        ) {
            Text(
                "${stringResource(R.string.sp_title)} · ${item.name}", color = textPrimary,
                fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(4.dp))
            Text(stringResource(R.string.sp_hint), color = textSecondary,
                style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(12.dp))

            // Grid: tile 0 is the primary product photo (read-only here),
            // then the extra photos. Rows of 4, built by chunking a flat tile list.
            data class TileSpec(val url: String, val extra: StorePhoto?)
            // The primary tile carries a null extra, and that null is what later marks it as the
            // main photo. For example, three extra photos give four tiles, which fill exactly one
            // row.
            val tiles = listOf(TileSpec(state.main, null)) + state.photos.map { TileSpec(it.url, it) }
            // Five extras give six tiles, which chunk into a row of four and a row of two.
            tiles.chunked(4).forEach { rowTiles ->
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only extra tiles get a delete lambda bound to their own photo id. The main
                    // tile gets null and so shows no delete button.
                    rowTiles.forEach { tile ->
                        PhotoTile(
                            tile.url,
                            isMain = tile.extra == null,
                            onDelete = tile.extra?.let { p -> { model.delete(p.id) } },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // Pads a short row with weighted spacers so its tiles keep a quarter width. A
                    // row of two tiles gets two spacers and is not stretched to half width each.
                    repeat(4 - rowTiles.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            // The counter counts only extra photos, so the primary image never counts toward the
            // limit. Eight extras show as 8 of 8.
            Text(
                text = stringResource(R.string.sp_rule, state.photos.size, MAX_PHOTOS),
                color = textSecondary, style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(12.dp))

            SecondaryButton(
                text = stringResource(R.string.sp_add),
                onClick = {
                    if (!state.busy && state.photos.size < MAX_PHOTOS) {
                        // The check above makes taps do nothing while an operation is running or
                        // once eight extras exist. Otherwise the picker opens limited to images.
                        picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }
                },
                modifier = Modifier.fillMaxWidth().height(Dimens.actionButtonHeight),
                icon = AppIcons.photo,
            )
        }
    }
}

/**
 * Draws one square tile clipped to rounded corners. The main photo gets a thicker teal border and
 * a label, and the other tiles get the plain border color.
 */
@Composable
private fun PhotoTile(url: String, isMain: Boolean, onDelete: (() -> Unit)?, modifier: Modifier) {
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier.aspectRatio(1f).clip(shape)
            .border(if (isMain) 1.5.dp else 1.dp, if (isMain) primaryTeal else border, shape),
    ) {
        ProductThumb(url, Modifier.fillMaxWidth().aspectRatio(1f), 80.dp, 26.dp)
        if (isMain) {
            // The label sits in the bottom-start corner, inset from the edge, on a light teal
            // pill.
            Text(
                stringResource(R.string.sp_main),
                Modifier.align(Alignment.BottomStart).padding(4.dp)
                    .clip(RoundedCornerShape(5.dp)).background(tealLight)
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                color = primaryTeal, fontWeight = FontWeight.Bold, fontSize = 10.sp,
            )
        }
        // The round delete button appears only when a callback was given, which means only on
        // extra photos. It sits in the top-end corner and runs the callback on tap.
        if (onDelete != null) {
            Box(
                Modifier.align(Alignment.TopEnd).padding(3.dp).size(24.dp)
                    .clip(CircleShape).background(surface).border(1.dp, border, CircleShape)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center,
            ) {
                // The string resource gives the icon a content description for accessibility
                // services.
                Icon(AppIcons.delete, stringResource(R.string.remove_photo),
                    Modifier.size(14.dp), tint = danger)
            }
        }
    }
}
