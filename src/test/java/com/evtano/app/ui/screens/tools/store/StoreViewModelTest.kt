/*
 * Exercises StoreViewModel and StoreOrderViewModel against the rig in order. It saves the store
 * settings, places an order through the shop endpoint and reads both back in a second view model.
 * It then switches the list status, changes the order's status on its detail page and deletes the
 * order there. rig.holdBack delays one reply so that an out-of-order response can be checked.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.tools.ToolsRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreViewModelTest {

    // T17: store settings saved and read back; a web order shows under its status, takes a new
    // status on its detail page and is deleted from there.
    @Test fun settingsOrdersByStatusAndOrderDetail() = BooksRig().use { rig ->
        val tools = ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context)
        val token = rig.auth.session.value!!.token
        val item = runBlocking {
            rig.api.postJson("books/items", JSONObject().put("name", "Pen").put("sale_price", "10"), token).getString("id")
        }
        val vm = StoreViewModel(tools)
        rig.awaitMain({ vm.state.value }) { it.loaded }
        vm.enabled(true); vm.slug("ravi-pens"); vm.delivery(true); vm.deliveryCharge("25")
        vm.save()
        rig.awaitMain({ vm.state.value }) { !it.saving && !it.dirty && !it.loading }
        val order = runBlocking {
            // The order is posted without a token, to the shop path named by the slug saved above.
            rig.api.postJson("shop/ravi-pens/orders", JSONObject().put("customer", "Asha").put("delivery_type", "delivery")
                .put("lines", JSONArray().put(JSONObject().put("item_id", item).put("qty", 3))))
        }.get("id").toString()

        // A new view model loads the settings from the server, not from the first one's form in
        // memory.
        val reread = StoreViewModel(tools)
        val s = rig.awaitMain({ reread.state.value }) { it.loaded }
        assertEquals(listOf(true, "ravi-pens", "25"), listOf(s.form.enabled, s.form.slug, s.form.deliveryCharge))
        assertEquals(1, s.counts[OrderStatus.NEW])
        // Switching status twice quickly: the late reply for the status left behind is dropped.
        val release = rig.holdBack("status=accepted")
        reread.status(OrderStatus.ACCEPTED); reread.status(OrderStatus.NEW)
        rig.awaitMain({ reread.state.value }) { !it.loading }
        release()
        assertEquals(listOf(order), reread.state.value.orders.map { it.id })

        val detail = StoreOrderViewModel(SavedStateHandle(mapOf("id" to order)), tools)
        val d = rig.awaitMain({ detail.state.value }) { it.order != null }.order!!
        // 3 pens at 10 each make 30, plus the delivery charge of 25, which gives 55.
        assertEquals(55.0, d.total, 0.001)
        detail.setStatus(OrderStatus.ACCEPTED)
        rig.awaitMain({ detail.state.value }) { !it.busy && !it.loading && it.order?.status == OrderStatus.ACCEPTED }
        // After the detail page sets ACCEPTED, the list switched to that status shows the order,
        // and the NEW count drops to 0.
        reread.status(OrderStatus.ACCEPTED)
        val accepted = rig.awaitMain({ reread.state.value }) { !it.loading && it.status == OrderStatus.ACCEPTED }
        assertEquals(listOf(order), accepted.orders.map { it.id })
        assertEquals(0, accepted.counts[OrderStatus.NEW])

        detail.delete()
        rig.awaitMain({ detail.state.value }) { it.deleted }
        // The list is reloaded by hand after the delete, and the ACCEPTED count is then expected
        // to be 0.
        reread.load()
        assertEquals(0, rig.awaitMain({ reread.state.value }) { !it.loading }.counts[OrderStatus.ACCEPTED])
    }
}
