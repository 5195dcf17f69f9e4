/*
 * Returns the nullable Bitmap from Photos.thumb for this file, passing 600 along.
 */
package com.evtano.app.ui.screens.more

import android.content.Context
import android.graphics.Bitmap

import com.evtano.app.utils.Photos

internal fun loadImageThumb(context: Context, file: String): Bitmap? = Photos.thumb(context, file, 600)
