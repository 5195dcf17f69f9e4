/*
 * Describes a credit pack whose total adds gst as a percentage, so price 100 with gst 18 gives
 * 118.0.
 */
package com.evtano.app.ui.screens.tools.marketing

data class MkPack(val key: String, val credits: Int, val price: Double, val gst: Double) {
    val total: Double get() = price * (1 + gst / 100)
}
