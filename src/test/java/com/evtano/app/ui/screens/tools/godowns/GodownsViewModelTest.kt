package com.evtano.app.ui.screens.tools.godowns

import com.evtano.app.BooksRig
import com.evtano.app.data.tools.ToolsRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GodownsViewModelTest {

    // T6: the stock rows on screen are always the viewed godown's, so no row of another godown
    // can be picked and moved: a late reply for the godown left behind is dropped, and a godown
    // whose stock can't be read shows no rows.
    @Test fun stockRowsBelongToTheViewedGodown() = BooksRig().use { rig ->
        val tools = ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context)
        val shed = runBlocking {
            rig.api.postJson("books/items", JSONObject().put("name", "Pen").put("sale_price", "10")
                .put("opening_stock", "5"), rig.auth.session.value!!.token)
            tools.post("godowns/enable")
            tools.post("godowns", JSONObject().put("name", "Shed")).get("id").toString()
        }
        val vm = GodownsViewModel(tools)
        val main = rig.awaitMain({ vm.state.value }) { it.stock.isNotEmpty() }.selected!!

        val release = rig.holdBack("godowns/$main/stock")
        vm.select(main); vm.select(shed)
        release()
        assertEquals(shed to emptyList<GodownStock>(), vm.state.value.let { it.selected to it.stock })

        vm.select(main)
        rig.awaitMain({ vm.state.value }) { it.stock.isNotEmpty() }
        runBlocking { tools.post("godowns/$shed/delete") } // on another device
        vm.select(shed)
        assertEquals(emptyList<GodownStock>(), vm.state.value.stock)
    }
}
