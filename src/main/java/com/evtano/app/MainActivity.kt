/*
 * Hosts the Compose UI and bridges platform callbacks into shared objects: Razorpay results go to
 * RazorpayPay.emit, start and stop toggle AppForeground.visible, and notification intents reach
 * Push.fromIntent. The base context is wrapped by AppLocale, but the print service is fetched from
 * the unwrapped one saved at attach time.
 */
package com.evtano.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.evtano.app.utils.AppForeground
import com.evtano.app.utils.AppLocale
import com.evtano.app.utils.RazorpayPay
import com.evtano.app.utils.push.Push
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), PaymentResultWithDataListener {

    override fun onPaymentSuccess(paymentId: String?, data: PaymentData?) {
        // A null data gives a null order id.
        RazorpayPay.emit(RazorpayPay.Result(true, data?.orderId, paymentId))
    }

    override fun onPaymentError(code: Int, response: String?, data: PaymentData?) {
        // On failure the third argument carries the error response text instead of a payment id.
        RazorpayPay.emit(RazorpayPay.Result(false, data?.orderId, response))
    }

    override fun onStart() { super.onStart(); AppForeground.visible = true }
    override fun onStop() { AppForeground.visible = false; super.onStop() }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this tap, not the launch intent.
        setIntent(intent)
        // App already open when the notification is tapped → deep-link from the new intent.
        Push.fromIntent(intent)
    }

    private var systemBase: android.content.Context? = null

    override fun attachBaseContext(newBase: android.content.Context) {
        systemBase = newBase
        super.attachBaseContext(AppLocale.wrap(newBase))
    }

    // The print service is taken from the original (unwrapped) base context.
    override fun getSystemService(name: String): Any? =
        if (name == android.content.Context.PRINT_SERVICE)
            /**
             * Falls back to the wrapped lookup if the raw context is missing or returns null.
             */
            systemBase?.getSystemService(name) ?: super.getSystemService(name)
        else super.getSystemService(name)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and before setContent.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Edge-to-edge with fully transparent system bars.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(0),
            navigationBarStyle = SystemBarStyle.light(0, 0),
        )

        // Warm up the Razorpay checkout.
        RazorpayPay.preload(this)
        // Skipped when restoring saved state, so a recreated activity does not route the same tap
        // twice.
        if (savedInstanceState == null) Push.fromIntent(intent) // cold start → route the tap
        setContent { JomaKhataApp() }
    }
}
