/*
 * Launches the Razorpay Checkout sheet for an order created beforehand. It builds an options JSON
 * with prefill, theme colour, retry settings and a display config that puts a UPI block ahead of
 * the default blocks. open walks the context chain to find the hosting Activity and reports only
 * whether launching threw, not how the payment ended. Outcomes are pushed through emit into a
 * shared flow that callers collect via results. The flow keeps no replay, so a collector sees only
 * results emitted while it is subscribed. preload can be called earlier to load the SDK in
 * advance.
 */
package com.evtano.app.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.razorpay.Checkout
import com.evtano.app.R
import com.evtano.app.ui.theme.primaryTeal
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

/**
 * Opens the Razorpay Checkout sheet for a pre-created order, with a UPI (QR /
 * intent / collect) block shown first. Results come back on [results].
 */
object RazorpayPay {

    data class Result(val success: Boolean, val orderId: String?, val message: String?)

    /**
     * The four extra buffer slots let tryEmit succeed while collectors catch up. With no
     * subscriber the value is simply discarded. If the buffer is full because a collector is slow,
     * tryEmit fails and that result is lost.
     */
    private val _results = MutableSharedFlow<Result>(extraBufferCapacity = 4)
    val results: SharedFlow<Result> = _results.asSharedFlow()

    /**
     * tryEmit never suspends, so emit works from plain callbacks; its false return is ignored.
     */
    internal fun emit(r: Result) { _results.tryEmit(r) }

    /** Preloads the Checkout SDK; a failure is returned, not thrown. */
    fun preload(context: Context): kotlin.Result<Unit> =
        runCatching { Checkout.preload(context.applicationContext) }

    /** @return true if the checkout was launched. */
    fun open(
        context: Context,
        key: String,
        orderId: String,
        amountPaise: Long,
        title: String,
        description: String,
        email: String = "",
        contact: String = "",
        name: String = ""
    ): Boolean {
        // Returns false before touching the SDK when no Activity is reachable or the key or order
        // id is blank.
        val activity = findActivity(context) ?: return false
        if (key.isBlank() || orderId.isBlank()) return false
        return runCatching {
            val co = Checkout()
            co.setKeyID(key)
            co.setImage(R.mipmap.ic_launcher)
            val options = JSONObject().apply {
                put("name", title)
                put("description", description)
                put("order_id", orderId)
                put("currency", "INR")
                // The amount is in paise, so 49900 stands for ₹499.
                put("amount", amountPaise)
                put("prefill", JSONObject().apply {
                    put("email", email); put("contact", contact); put("name", name)
                })
                // Brand the sheet with the app's accent colour.
                put("theme", JSONObject().apply {
                    // Masking with 0xFFFFFF drops the alpha byte so the colour prints as six hex
                    // digits, e.g. ARGB 0xFF123456 gives #123456.
                    put("color", "#%06X".format(primaryTeal.toArgb() and 0xFFFFFF))
                })
                // Allow retrying a failed payment.
                put("retry", JSONObject().apply { put("enabled", true); put("max_count", 4) })
                put("send_sms_hash", true)
                // Show a UPI block first, followed by the default method blocks.
                put("config", JSONObject().apply {
                    put("display", JSONObject().apply {
                        put("blocks", JSONObject().apply {
                            put("upi", JSONObject().apply {
                                put("name", "UPI / QR")
                                put("instruments", org.json.JSONArray().put(
                                    JSONObject().apply {
                                        put("method", "upi")
                                        put("flows", org.json.JSONArray().put("qr").put("intent").put("collect"))
                                    }
                                ))
                            })
                        })
                        // The sequence names the upi block above through the block. prefix, and
                        // show_default_blocks keeps the other payment methods after it.
                        put("sequence", org.json.JSONArray().put("block.upi"))
                        put("preferences", JSONObject().put("show_default_blocks", true))
                    })
                })
            }
            // Any exception during setup or opening makes open return false; true means only that
            // the sheet was launched.
            co.open(activity, options)
        }.isSuccess
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until an Activity is found. Reaching a
     * context that is not a wrapper ends the loop with null.
     */
    private fun findActivity(context: Context): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
