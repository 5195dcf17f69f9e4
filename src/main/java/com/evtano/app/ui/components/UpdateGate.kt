/*
 * Shows a full-width update dialog whenever the view model's offer flow holds a value, and
 * composes nothing while it is null. UpdateGate reads the offer's force flag to choose the forced
 * or optional title, body text and bottom padding, lists any release notes, and wires two exits:
 * the primary button hands the offer's URL to openStore, and the optional path calls
 * UpdateViewModel.later. Compose's Dialog does not close itself on a dismiss request, so the
 * dialog stays on screen until the offer flow turns null again. openStore keeps no state and tries
 * its intent candidates one after another until one starts.
 */
package com.evtano.app.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/***********************************************************************
 * UpdateGate.kt
 *
 * Update dialog. Renders nothing unless the view model exposes an offer.
 *
 * BEHAVIOUR:
 *  - force == false → the dialog can be dismissed (back press or "later"),
 *    which calls UpdateViewModel.later().
 *  - force == true  → non-dismissable; back press and outside clicks are
 *    disabled and only the "update now" button is shown.
 * The "update now" button opens the offer's URL, falling back to the
 * Play Store.
 ***********************************************************************/

@Composable
fun UpdateGate(model: UpdateViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new offer value recomposes
    // the gate.
    val offer by model.offer.collectAsStateWithLifecycle()
    // A null offer returns before any Dialog is composed. Otherwise `current` is a non-null
    // snapshot that the lambdas and branches below capture.
    val current = offer ?: return
    val ctx = LocalContext.current

    // A dismiss request only counts as "later" when the update is not forced.
    val dismiss = remember(current, model) {
        { if (!current.force) model.later() }
    }

    // `dismissOnClickOutside` is false in both modes, so for an optional update only back press
    // reaches `dismiss`. Turning off `usePlatformDefaultWidth` lets the card span the screen minus
    // 24dp on each side. When forced, back press is disabled here and the guard in `dismiss` also
    // blocks `later`.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            dismissOnBackPress = !current.force,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Padding comes before clip and background so the rounded surface is inset from the screen
        // edge. Clip comes before background so the fill takes the rounded shape.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(surface),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ── Hero ───────────────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(primaryTeal)
                    .padding(top = 26.dp, bottom = 22.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The logo is marked decorative with a null description; the title text below
                    // carries the meaning.
                    Image(
                        painter = painterResource(R.drawable.logo_loader),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .size(76.dp)
                            .clip(RoundedCornerShape(18.dp))
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        // Title depends on whether the update is forced.
                        text = stringResource(
                            if (current.force) R.string.upd_title_force else R.string.upd_title
                        ),
                        color = surface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    // The pill and its spacer appear only when `versionName` contains
                    // non-whitespace characters. An empty or all-space name hides both.
                    if (current.versionName.isNotBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.upd_version, current.versionName),
                            color = primaryTeal,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier
                                .clip(androidx.compose.foundation.shape.CircleShape)
                                .background(surface)
                                .padding(horizontal = 12.dp, vertical = 4.dp)
                        )
                    }
                }
            }

            // ── Body + notes ───────────────────────────────────────────────
            Column(
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    .padding(top = 18.dp, bottom = 8.dp)
                    .heightIn(max = 260.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                // The enclosing column is capped at 260dp and scrolls. Long body text plus many
                // notes scroll inside it while the hero and the buttons stay fixed.
                Text(
                    // Body depends on whether the update is forced.
                    text = stringResource(
                        if (current.force) R.string.upd_body_force else R.string.upd_body
                    ),
                    color = textSecondary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )

                // An empty notes list skips the "what's new" header, its spacers and every row.
                if (current.notes.isNotEmpty()) {
                    Spacer(Modifier.height(14.dp))
                    Text(
                        text = stringResource(R.string.upd_whats_new),
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(6.dp))
                    // Notes render in list order, one row each, with no keys. Duplicate strings
                    // therefore appear as separate identical rows.
                    current.notes.forEach { note ->
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            modifier = Modifier.padding(vertical = 3.dp)
                        ) {
                            // The 1dp top padding moves the 18dp badge down slightly. With
                            // `Alignment.Top`, it then sits against the first line of the
                            // 20sp-line-height note text rather than the row's top edge.
                            Box(
                                modifier = Modifier
                                    .padding(top = 1.dp)
                                    .size(18.dp)
                                    .clip(androidx.compose.foundation.shape.CircleShape)
                                    .background(tealLight),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = AppIcons.checkCircle,
                                    contentDescription = null,
                                    tint = primaryTeal,
                                    modifier = Modifier.size(14.dp)
                                )
                            }
                            Text(
                                text = note,
                                color = textPrimary,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        }
                    }
                }
            }

            // ── Actions ────────────────────────────────────────────────────
            Column(
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    // Larger bottom padding when there is no "later" button.
                    .padding(
                        top = 8.dp,
                        bottom = if (current.force) 22.dp else 8.dp
                    ),
                horizontalAlignment = Alignment.Start
            ) {
                // The click captures `current.url` from this composition. If no candidate in
                // openStore starts, nothing visible happens and the dialog stays open.
                PrimaryButton(
                    text = stringResource(R.string.upd_now),
                    onClick = {
                        openStore(ctx, current.url)
                    }
                )

                // A forced offer gets no "later" button, so updating is the only action offered.
                // The 22dp bottom padding above replaces the space this button would take.
                if (!current.force) {
                    // The bound reference makes the same call as an optional dismiss, so both
                    // paths end in `later()`.
                    TextButton(
                        onClick = model::later,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 2.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.upd_later),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Opens the first launchable destination for the update, in this order: the offer's URL when it
 * has non-whitespace text, then the market scheme, then the Play web page. For example, a blank
 * URL leaves two candidates, and the market link is tried first.
 */
private fun openStore(ctx: Context, url: String) {
    // The running app's own package name builds both store links, so they point at this app's
    // listing.
    val pkg = ctx.packageName
    // Ordered candidates: the offer's URL if set, then the Play market
    // scheme, then the Play web page. The first one that opens wins.
    val candidates = listOfNotNull(
        url.takeIf { it.isNotBlank() },
        "market://details?id=$pkg",
        "https://play.google.com/store/apps/details?id=$pkg"
    )
    // Order matters: a later candidate is tried only after every earlier one has thrown.
    for (c in candidates) {
        // `FLAG_ACTIVITY_NEW_TASK` is required when `startActivity` is called from a non-Activity
        // context. `runCatching` turns any exception from `startActivity`, such as no matching
        // handler, into a failed attempt instead of a crash.
        val opened = runCatching {
            ctx.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(c)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }.isSuccess
        // Stops at the first activity that starts. If all candidates fail, the function returns
        // silently without reporting an error.
        if (opened) return
    }
}
