/*
 * Handles each emitted party id by fetching its price list through the view model's tools and
 * assigning the result to partyPrices, replacing any earlier map.
 */
package com.evtano.app.ui.screens.sale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

/** Fetches the party's special prices into partyPrices; no party or any failure leaves an empty map. */
internal class PartyPricesCollector(
    private val viewModel: NewSaleViewModel,
    @Suppress("unused") private val scope: CoroutineScope,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val id = value
        if (id == null) {
            viewModel.partyPrices.value = emptyMap()
            return
        }
        val prices = runCatching {
            val response = viewModel.tools.get("party-prices?party_id=$id")
            val priceMap = response.optJSONObject("prices")
            buildMap {
                // Every key under prices is an item id; a value that doesn't parse as a decimal,
                // such as "abc", is stored as zero, not dropped.
                priceMap?.keys()?.forEach { itemId -> put(itemId, priceMap.optString(itemId).toBigDecimalOrNull() ?: BigDecimal.ZERO) }
            }
        }.getOrDefault(emptyMap())
        viewModel.partyPrices.value = prices
    }
}
