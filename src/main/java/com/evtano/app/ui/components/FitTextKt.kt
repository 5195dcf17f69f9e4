/*
 * Renders one line of text that steps its font size down until it fits the available width. The
 * String overload wraps its input and delegates to the AnnotatedString overload, so both overloads
 * share one layout path.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Single-line text that shrinks to fit its width (bounded step range), ellipsizing if it still overflows. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FitText(
    text: AnnotatedString,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    minFontSize: TextUnit = 10.sp,
) {
    // No wrapping and a single line mean only shrinking can make the text fit. Sizes run from
    // style.fontSize down to minFontSize in 0.5sp steps, so 16sp to 10sp tries 13 sizes.
    BasicText(
        text = text,
        modifier = modifier,
        style = style.copy(color = color, textAlign = textAlign),
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
        autoSize = TextAutoSize.StepBased(minFontSize = minFontSize, maxFontSize = style.fontSize, stepSize = 0.5.sp),
    )
}

/**
 * The AnnotatedString built here has no styling spans, and every argument is forwarded unchanged.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FitText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    minFontSize: TextUnit = 10.sp,
) = FitText(AnnotatedString(text), style, color, modifier, textAlign, minFontSize)
