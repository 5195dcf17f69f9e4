/*
 * Holds three composable content lambdas as fields of a singleton object, so each lambda is
 * created once and the same instance is reused. One fills a Row with a send-reminder label, and
 * the other two are lazy-list items: a ledger history heading and a centered start-of-ledger note.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import com.evtano.app.R
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary

/** Static composable lambdas used by the customer ledger screen. */
@Suppress("MagicNumber", "ViewModelForwarding")
internal object ComposableSingletonsCustomerLedgerScreenKt {
  /**
   * The RowScope receiver means this can only run inside a Row-based slot. It draws an 18dp send
   * icon and a 6dp gap, then the label in primaryTeal at 15sp SemiBold with a 10sp minimum.
   */
  @JvmField val lambda120786920: @Composable RowScope.() -> Unit = { Icon(AppIcons.send, null, Modifier.size(18.dp)); Spacer(Modifier.width(6.dp)); FitText(stringResource(R.string.send_reminder), TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold), primaryTeal, minFontSize = 10.sp) }
  /**
   * The padding is 16dp above and 6dp below, so the heading sits closer to the rows that follow
   * it.
   */
  @JvmField val lambda100675765: @Composable LazyItemScope.() -> Unit = { Text(stringResource(R.string.ledger_history), Modifier.padding(bottom = 6.dp, top = 16.dp), style = MaterialTheme.typography.titleLarge, color = textPrimary) }
  /**
   * fillMaxWidth makes TextAlign.Center center the note across the full list width rather than
   * within the text's own width.
   */
  @JvmField val lambda805536086: @Composable LazyItemScope.() -> Unit = { Text(stringResource(R.string.start_of_ledger), Modifier.fillMaxWidth().padding(vertical = 12.dp), style = MaterialTheme.typography.bodySmall, color = textTertiary, textAlign = TextAlign.Center) }
}
