/*
 * A keypad calculator with no view model. The typed sum is a saveable String, every key maps it
 * through press, and each recomposition works out the result again through calculate. press keeps
 * the sum in a shape calculate can read: no two operators in a row, at most one point per number,
 * and % never after an operator or another %. calculate splits the sum into terms and operators,
 * folds × and ÷ first, then adds and subtracts left to right in BigDecimal. plain formats the
 * result for display, and "=" uses it to make the result the new sum.
 */
package com.evtano.app.ui.screens.tools.calculator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Registers the calculator under CalculatorRoutes.PAGE; back pops the stack.
 */
fun NavGraphBuilder.calculatorGraph(nav: NavController) {
    composable(CalculatorRoutes.PAGE) { CalculatorRoute(onBack = { nav.popBackStack() }) }
}

/**
 * Rows as drawn on the keypad. The operator glyphs are the Unicode ones in OPS, not ASCII, and
 * press and calculate match on them.
 */
private val KEYS = listOf(
    listOf("C", "⌫", "%", "÷"),
    listOf("7", "8", "9", "×"),
    listOf("4", "5", "6", "−"),
    listOf("1", "2", "3", "+"),
    listOf("00", "0", ".", "="),
)

/**
 * Membership in this string is the test for an operator. Its minus is the Unicode sign, which
 * calculate also reads as a leading negative and plain writes for negative results.
 */
private const val OPS = "+−×÷"

/** A local calculator: the typed sum above, its running result below; "=" keeps the result. */
@Composable
fun CalculatorRoute(onBack: () -> Unit) {
    // rememberSaveable keeps the sum across rotation and process death.
    var expr by rememberSaveable { mutableStateOf("") }
    // Recomputed on every recomposition; null leaves the result line empty.
    val result = calculate(expr)

    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(stringResource(R.string.calc_title), subtitle = stringResource(R.string.calc_sub), onBack = onBack)
        AppCard(Modifier.fillMaxWidth().padding(Dimens.pagePadding).weight(1f)) {
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.End) {
                Text(expr.ifEmpty { "0" }, color = textPrimary, fontSize = 34.sp, textAlign = TextAlign.End, lineHeight = 40.sp)
                Text(
                    result?.let { plain(it) }.orEmpty(), color = textSecondary, fontSize = 22.sp,
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
        }
        Column(
            Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = Dimens.pagePadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            KEYS.forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each click replaces the whole sum with press's result for that key.
                    row.forEach { k -> Key(k, Modifier.weight(1f)) { expr = press(expr, k) } }
                }
            }
        }
    }
}

@Composable
private fun Key(k: String, modifier: Modifier, onClick: () -> Unit) {
    // strong marks the four operators and "="; only "=" gets the filled teal look.
    val strong = k == "=" || k in OPS
    Box(
        modifier.height(56.dp).clip(RoundedCornerShape(14.dp))
            .background(if (k == "=") primaryTeal else if (strong) tealLight else surface)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            k, fontSize = 22.sp, fontWeight = if (strong) FontWeight.Bold else FontWeight.Medium,
            color = if (k == "=") surface else if (strong) primaryTeal else textPrimary,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * The sum after pressing [k]. An operator typed after another operator replaces it; a second
 * decimal point in one number is ignored; "=" replaces the sum with its result (a sum that can't
 * be worked out, such as one divided by zero, stays as it is).
 */
internal fun press(expr: String, k: String): String = when (k) {
    "C" -> ""
    "⌫" -> expr.dropLast(1)
    "=" -> calculate(expr)?.let { plain(it) } ?: expr
    "." -> if (expr.takeLastWhile { it !in OPS }.contains('.') || expr.endsWith('%')) expr else expr + k
    "%" -> if (expr.isEmpty() || expr.last() in OPS || expr.last() == '%') expr else expr + k
    else -> when {
        // A leading operator is ignored, except minus, which starts a negative number.
        k in OPS && expr.isEmpty() -> if (k == "−") k else expr
        // An operator after an operator replaces it, e.g. "5+" then × gives "5×". A leading "−" is
        // replaced the same way.
        k in OPS && expr.last() in OPS -> expr.dropLast(1) + k
        // Digits after a percent are refused, so "50%" can't become "50%3". Operators after a
        // percent are accepted.
        k !in OPS && expr.endsWith('%') -> expr
        else -> expr + k
    }
}

/**
 * Works out a sum typed on the keypad: × and ÷ before + and −, otherwise left to right; "n%"
 * is n / 100. A trailing operator is ignored while typing. Null when the sum is empty or can't
 * be worked out (division by zero).
 */
internal fun calculate(expr: String): BigDecimal? {
    // Trailing operators are dropped, so "12+" already shows 12 while typing.
    val e = expr.trimEnd { it in OPS }
    if (e.isEmpty()) return null
    val terms = mutableListOf<BigDecimal>()
    val ops = mutableListOf<Char>()
    var i = 0
    // Each pass reads one term (an optional leading minus, then digits and points, then any run of
    // %) and then at most one operator. Example: "−5+20%×3" gives terms −5, 0.2, 3 and ops +, ×.
    // The fold makes 0.6, and the sum is −4.4.
    while (i < e.length) {
        var neg = false
        // A minus where a term starts is its sign. For sums built by press this happens only at
        // the very start.
        if (e[i] == '−') { neg = true; i++ }
        val start = i
        while (i < e.length && (e[i].isDigit() || e[i] == '.')) i++
        var n = e.substring(start, i).trimEnd('.').ifEmpty { "0" }.toBigDecimal()
        // Each % divides by 100, which always terminates, so divide needs no MathContext here.
        while (i < e.length && e[i] == '%') { n = n.divide(BigDecimal(100)); i++ }
        terms += if (neg) n.negate() else n
        // Whatever character follows a term is taken as its operator.
        if (i < e.length) ops += e[i++]
    }
    // × and ÷ first, folding each into the term before it.
    var k = 0
    // k does not advance after a fold, because the next operator slides into index k. For example,
    // 2×3×4 folds to 6, then to 24.
    while (k < ops.size) {
        if (ops[k] == '×' || ops[k] == '÷') {
            val b = terms.removeAt(k + 1)
            // Division by zero makes the whole sum null, so "=" in press leaves the sum unchanged.
            if (ops[k] == '÷' && b.signum() == 0) return null
            // DECIMAL64 keeps 16 significant digits, so 1÷3 gives 0.3333333333333333; plain later
            // rounds that to ten decimals.
            terms[k] = if (ops[k] == '×') terms[k].multiply(b) else terms[k].divide(b, MathContext.DECIMAL64)
            ops.removeAt(k)
        } else k++
    }
    // Each pass adds one term and adds an operator only when more characters follow, so ops holds
    // one fewer than terms. terms[0] therefore exists, and op j pairs with terms[j + 1].
    var sum = terms[0]
    ops.forEachIndexed { j, op -> sum = if (op == '+') sum.add(terms[j + 1]) else sum.subtract(terms[j + 1]) }
    return sum
}

/** Up to ten decimals, no trailing zeros, never in exponent form. */
private fun plain(v: BigDecimal): String =
    v.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString().replace("-", "−")
