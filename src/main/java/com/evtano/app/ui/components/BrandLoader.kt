/*
 * Draws an animated brand spinner, and a full-screen overlay that shows it while AppLoading.active
 * reports busy, plus a bottom error banner whenever AppNotice.error holds text. BrandLoader layers
 * three things, all driven by one infinite transition: a counter-rotating ring of dots, a rotating
 * gradient arc and a static logo. BrandLoaderOverlay collects both flows with lifecycle awareness
 * and hands the application context to AppNotice. TrackLoading reports a busy state under a key
 * through AppLoading.set.
 */
package com.evtano.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.gold
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.success
import com.evtano.app.utils.AppLoading
import com.evtano.app.utils.AppNotice
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun BrandLoader(
    modifier: Modifier = Modifier,
    size: Dp = 112.dp
) {
    val transition = rememberInfiniteTransition(label = "brand-loader")
    // Makes one clockwise turn every 1.4 s. With linear easing, the jump from 360 back to 0 shows
    // no seam, because both angles look the same.
    val ring by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1_400, easing = LinearEasing), RepeatMode.Restart),
        label = "ring"
    )
    // Runs from 360 down to 0 over 2.6 s, so the dot ring turns the opposite way to the arc, and
    // more slowly.
    val dots by transition.animateFloat(
        initialValue = 360f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(tween(2_600, easing = LinearEasing), RepeatMode.Restart),
        label = "dots"
    )
    // Teal sits at both ends so the sweep gradient, which wraps from 360 back to 0 degrees, has no
    // hard colour edge at the join.
    val gradient = listOf(primaryTeal, success, gold, Color(0xFFFFD54F), infoBlue, purple, primaryTeal)
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize().rotate(dots)) {
            val stroke = 3.dp.toPx()
            // Subtracting a whole stroke keeps each dot inside the canvas. At 112 dp the dot
            // centres sit 53 dp out, and their 2.7 dp radius stays within the 56 dp half-width.
            val radius = this.size.minDimension / 2 - stroke
            for (i in 0 until 12) {
                val angle = Math.toRadians((i * 30).toDouble())
                val alpha = 0.75f
                // Taking the index modulo size minus one skips the repeated teal, so the dots
                // cycle through the first six colours twice; dot 7 takes index 1, success.
                drawCircle(
                    color = gradient[i % (gradient.size - 1)].copy(alpha = alpha),
                    radius = stroke * 0.9f,
                    center = Offset(
                        x = center.x + cos(angle).toFloat() * radius,
                        y = center.y + sin(angle).toFloat() * radius
                    )
                )
            }
        }
        Canvas(modifier = Modifier.fillMaxSize().padding(10.dp).rotate(ring)) {
            val stroke = 6.dp.toPx()
            // A stroke is centred on its path, so insetting by half its width and shrinking the
            // oval by the full width keeps the 6 dp line unclipped.
            val inset = stroke / 2
            // Sweeping 300 degrees leaves a 60 degree gap, which is what makes the rotation
            // visible.
            drawArc(
                brush = Brush.sweepGradient(gradient),
                startAngle = 0f,
                sweepAngle = 300f,
                useCenter = false,
                topLeft = Offset(inset, inset),
                size = Size(this.size.width - stroke, this.size.height - stroke),
                style = Stroke(width = stroke, cap = StrokeCap.Round)
            )
        }
        // At the default 112 dp, the logo is about 65 dp wide with 13.4 dp corners.
        Image(
            painter = painterResource(R.drawable.logo_loader),
            contentDescription = null,
            modifier = Modifier.size(size * 0.58f).clip(RoundedCornerShape(size * 0.12f)),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun BrandLoaderOverlay() {
    val busy by AppLoading.active.collectAsStateWithLifecycle(initialValue = false)
    val error by AppNotice.error.collectAsStateWithLifecycle()
    val appContext = LocalContext.current
    // Keyed on Unit, this runs once each time the overlay enters composition, and it stores the
    // application context rather than the activity one.
    LaunchedEffect(Unit) { AppNotice.appContext = appContext.applicationContext }
    AnimatedVisibility(
        visible = error != null,
        enter = fadeIn(animationSpec = tween(150)),
        exit = fadeOut(animationSpec = tween(250)),
        modifier = Modifier.fillMaxSize()
    ) {
        Box(modifier = Modifier.fillMaxSize().padding(bottom = 96.dp), contentAlignment = Alignment.BottomCenter) {
            // orEmpty covers the exit fade, when error is already null but the text is still being
            // drawn.
            Text(
                text = error.orEmpty(),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .background(danger, RoundedCornerShape(14.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }
    AnimatedVisibility(
        visible = busy,
        enter = fadeIn(animationSpec = tween(150)),
        exit = fadeOut(animationSpec = tween(200))
    ) {
        // Fills the screen so nothing underneath is reachable; indication null means taps draw no
        // ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x66041F1A))
                // Swallows taps so the content underneath can't be used while busy.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
            contentAlignment = Alignment.Center
        ) {
            Box(modifier = Modifier.background(Color.White, RoundedCornerShape(28.dp)).padding(22.dp)) {
                BrandLoader()
            }
        }
    }
}

/** Register this screen as busy while [on] is true. */
@Composable
fun TrackLoading(key: String, on: Boolean) {
    // Reruns whenever key or on changes, pushing the latest value.
    LaunchedEffect(key, on) { AppLoading.set(key, on) }
    // onDispose captures the key it was created with, so a key change clears the old key, and
    // leaving composition clears the current one.
    DisposableEffect(key) { onDispose { AppLoading.set(key, false) } }
}
