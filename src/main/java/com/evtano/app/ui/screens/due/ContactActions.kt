package com.evtano.app.ui.screens.due

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * WhatsApp + call deep links, started from a Context.
 */
object ContactActions {

  /** Digits-only; bare 10-digit numbers get the +91 country code. */
  private fun digits(phone: String): String {
    val d = phone.filter { it.isDigit() }
    // Example: "98765 43210" gives "919876543210". Any other length passes through unchanged.
    return if (d.length == 10) "91$d" else d
  }

  /** Opens the dialer with the number pre-filled. Returns false if there is no number. */
  fun call(context: Context, phone: String): Boolean {
    val p = phone.filter { it.isDigit() }
    if (p.isEmpty()) return false
    // NEW_TASK lets a non-Activity Context start the dialer.
    return runCatching {
          context.startActivity(
              Intent(Intent.ACTION_DIAL, Uri.parse("tel:$p")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        .isSuccess
  }

  /** True when WhatsApp or WhatsApp Business is installed. */
  fun hasWhatsApp(context: Context): Boolean =
      listOf("com.whatsapp", "com.whatsapp.w4b").any { pkg ->
        runCatching { context.packageManager.getPackageInfo(pkg, 0) }.isSuccess
      }

  fun whatsapp(context: Context, phone: String, text: String = ""): Boolean {
    val d = digits(phone)
    if (d.isEmpty()) return false
    val msg = if (text.isBlank()) "" else "?text=${Uri.encode(text)}"
    val url = "https://wa.me/$d$msg"
    // A failed start, such as no app handling the link, returns false instead of throwing.
    return runCatching {
          context.startActivity(
              Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        .isSuccess
  }
}
