/*
 * Renders a rounded square product thumbnail that decodes the photo on the IO dispatcher and shows
 * a placeholder photo icon whenever no bitmap is available. The loaded bitmap lives in produced
 * state, and the Box picks its single child from that state on each recomposition.
 */
package com.evtano.app.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.Photos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Thumbnail quadrado de um produto. Mostra a foto real quando houver e,
 * caso contrário, um ícone de foto.
 */
@Composable
fun ProductThumb(
    photo: String,
    modifier: Modifier = Modifier,
    size: Dp = 52.dp,
    iconSize: Dp = 24.dp
) {
    val context = LocalContext.current
    // The producer relaunches whenever photo changes. The value starts as null, so the icon shows
    // until the first load finishes.
    val bitmap = produceState<Bitmap?>(initialValue = null, photo) {
        // A blank photo skips decoding entirely and yields null.
        value = if (photo.isBlank()) null else withContext(Dispatchers.IO) {
            // Any exception from Photos.thumb becomes null, so a failed decode falls back to the
            // icon instead of crashing composition.
            runCatching {
                // Passes three times the numeric dp value, so the default 52.dp requests 156.
                Photos.thumb(context, photo, (size.value * 3).toInt())
            }.getOrNull()
        }
    }

    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(Dimens.thumbRadius))
            .background(background),
        contentAlignment = Alignment.Center
    ) {
        val loaded = bitmap.value
        if (loaded != null) {
            // Crop fills the whole box, and the clip trims the overflow to the rounded corners.
            Image(
                bitmap = loaded.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Icon(
                imageVector = AppIcons.photo,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = textTertiary
            )
        }
    }
}
