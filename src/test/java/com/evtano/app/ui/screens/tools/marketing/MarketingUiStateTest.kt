/*
 * Builds MarketingUiState directly, with no rig or view model, and checks its derived preview,
 * recipient count, cost and block reason.
 */
package com.evtano.app.ui.screens.tools.marketing

import com.evtano.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// T11: a campaign's preview and cost, and a send refused while the credits fall short.
class MarketingUiStateTest {
    /**
     * The body has the placeholders {1} and {2}. In the expected preview they take the values
     * named percent and shop, in that order.
     */
    private val tpl = MkTemplate("promo_discount", "{1}% off at {2}!", listOf("percent", "shop"), true)

    private fun state(credits: Int) = MarketingUiState(
        loading = false,
        data = MarketingData(
            credits, mapOf("all" to 40, "due" to 3, "recent" to 0, "inactive" to 0), listOf(tpl), emptyList(),
            emptyMap(), false, 1, "9876543210", "Ravi Stores", true, emptyList(), emptyList(),
        ),
        smsKey = tpl.key,
        smsValues = mapOf("percent" to "20", "shop" to "Ravi Stores"),
        audience = "custom",
        numbers = "919876543210, 09812345678; 12345",
    )

    @Test
    fun previewCostAndCreditShortfall() {
        val s = state(credits = 1)
        assertEquals("20% off at Ravi Stores!", s.preview("") { it })
        // Of the three typed custom numbers, two are expected to count. Two recipients cost 2, so
        // with 1 credit the send is blocked with the credits error, and with 2 credits it is not.
        assertEquals(2, s.recipients)
        assertEquals(2, s.totalCost)
        assertEquals(R.string.mk_err_credits, s.blockReason)
        assertNull(state(credits = 2).blockReason)
    }
}
