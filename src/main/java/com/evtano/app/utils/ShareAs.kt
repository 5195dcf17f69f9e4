package com.evtano.app.utils

import android.content.Context
import android.content.SharedPreferences

/** Stored preference for how invoices are shared; defaults to "ask". */
object ShareAs {

    private fun sp(c: Context) = c.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    /**
     * Falls back to "ask" when the key is unset.
     */
    fun get(c: Context): String = sp(c).getString("share_invoice_as", "ask") ?: "ask"

    /**
     * The value is stored unchecked, and the write happens asynchronously.
     */
    fun set(c: Context, v: String) = sp(c).edit().putString("share_invoice_as", v).apply()
}
