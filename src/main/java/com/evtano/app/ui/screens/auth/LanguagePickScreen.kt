package com.evtano.app.ui.screens.auth

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppLocale

/**
 * `letter` is a glyph in the language's own script and is shown in the tile's circle.
 */
private data class Lang(val code: String, val letter: String, val native: String, val english: String)

/**
 * List order is display order. `code` is the value saved under "language".
 */
private val LANGS = listOf(
    Lang("en", "A", "English", "English"),
    Lang("bn", "অ", "বাংলা", "Bengali"),
    Lang("hi", "अ", "हिन्दी", "Hindi"),
)

/** Whether the user has made a deliberate language choice yet. */
fun languageChosen(context: Context): Boolean =
    context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)
        .getBoolean("language_chosen", false)

@Composable
fun LanguagePickRoute(onDone: () -> Unit) {
    val context = LocalContext.current
    /**
     * Saveable, so a pick survives rotation; it starts from the locale AppLocale currently
     * reports.
     */
    var selected by rememberSaveable { mutableStateOf(AppLocale.code(context)) }
    // Resolve this screen's copy from a context set to the selected locale, so
    // the whole screen switches language as soon as a tile is picked.
    val preview = remember(selected) {
        // The configuration is copied, so the app's own resources keep their locale until Continue
        // is pressed.
        val cfg = Configuration(context.resources.configuration)
        cfg.setLocale(AppLocale.locale(selected))
        context.createConfigurationContext(cfg)
    }
    // The screen is always light, so the status bar icons are made dark while it
    // is shown and restored when it leaves.
    val view = LocalView.current
    /**
     * Keyed on Unit, so the bar styling is applied once per visit and not redone on each selection
     * change.
     */
    DisposableEffect(Unit) {
        // If the context is not an Activity, the controller is null and the status bar is left as
        // it was.
        val window = (context as? Activity)?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, view) }
        controller?.isAppearanceLightStatusBars = true
        onDispose { controller?.isAppearanceLightStatusBars = false }
    }

    /**
     * System bar padding keeps the content and the button clear of the status and navigation bars.
     */
    Column(Modifier.fillMaxSize().background(background).statusBarsPadding().navigationBarsPadding()) {
        // weight(1f) gives the scrolling list all leftover height, keeping the button pinned at
        // the bottom.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(top = 28.dp),
        ) {
            // Decorative logo, so it has no content description.
            Image(
                painter = painterResource(R.drawable.logo_loader),
                contentDescription = null,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(18.dp))
            // Strings come from `preview`, not stringResource, so they follow the tile being
            // picked rather than the running locale.
            Text(preview.getString(R.string.lang_pick_title), fontSize = 24.sp, fontWeight = FontWeight.Bold, color = textPrimary)
            Spacer(Modifier.height(4.dp))
            Text(preview.getString(R.string.lang_pick_sub), fontSize = 14.sp, color = textSecondary, lineHeight = 20.sp)
            Spacer(Modifier.height(20.dp))
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Tapping a tile only changes `selected`; nothing is written to prefs until
                // Continue.
                LANGS.forEach { l ->
                    LangCard(l, l.code == selected) { selected = l.code }
                }
            }
            Spacer(Modifier.height(16.dp))
        }

        // `localeChanged` is computed before the commit, so it compares the pick against the code
        // AppLocale reports before the new value is written.
        PrimaryButton(
            text = preview.getString(R.string.lang_pick_continue),
            onClick = {
                // commit() (synchronous) so the flag + selection are persisted
                // before the activity is recreated.
                val prefs = context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)
                val localeChanged = selected != AppLocale.code(context)
                prefs.edit().putString("language", selected).putBoolean("language_chosen", true).commit()
                if (localeChanged) {
                    com.evtano.app.utils.AppLocale.apply(context)
                    // Rebuild the activity so the new locale takes effect.
                    (context as? Activity)?.recreate()
                } else {
                    // With the locale unchanged there is nothing to rebuild, so navigation
                    // proceeds directly; on the other branch onDone is not called here.
                    onDone()
                }
            },
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
                .height(Dimens.actionButtonHeight + 4.dp),
        )
    }
}

/** One language tile: a filled circle holding the script letter, the native
 *  name + its English subtitle, and on the right a check when selected or an
 *  empty ring otherwise. Selected = teal-tint tile with a teal border; idle =
 *  surface tile with the neutral border. */
@Composable
private fun LangCard(lang: Lang, isSel: Boolean, onClick: () -> Unit) {
    // The clip comes before the background so the tinted fill follows the rounded corners. The
    // padding comes after clickable so the whole tile is tappable.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.cardRadius))
            .background(if (isSel) tealLight else surface)
            .border(
                width = if (isSel) 1.5.dp else 1.dp,
                color = if (isSel) primaryTeal else border,
                shape = RoundedCornerShape(Dimens.cardRadius),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The idle fill uses the page `background` so it stands apart from the
        // `surface` tile.
        Box(
            Modifier.size(44.dp).clip(CircleShape).background(if (isSel) primaryTeal else background),
            contentAlignment = Alignment.Center,
        ) {
            // Selected: white glyph on the teal circle; otherwise a teal glyph.
            Text(
                lang.letter,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = if (isSel) Color.White else primaryTeal,
            )
        }
        Spacer(Modifier.width(14.dp))
        // The weight pushes the check or ring to the far right edge.
        Column(Modifier.weight(1f)) {
            Text(lang.native, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = textPrimary)
            // The English name renders beneath the native one, except on
            // English's own row, which would just repeat itself.
            if (lang.native != lang.english) {
                Text(lang.english, fontSize = 13.sp, color = textSecondary)
            }
        }
        if (isSel) {
            Icon(AppIcons.checkCircle, null, Modifier.size(24.dp), tint = primaryTeal)
        } else {
            Box(Modifier.size(22.dp).clip(CircleShape).border(1.5.dp, border, CircleShape))
        }
    }
}
