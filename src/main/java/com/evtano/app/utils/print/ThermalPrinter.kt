package com.evtano.app.utils.print

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.UUID

/**
 * Sends raw bytes to a receipt printer that is paired as a classic Bluetooth (SPP/serial) device.
 * A printer the user has paired in Android settings shows up in [pairedDevices], and we open an
 * RFCOMM socket straight to it.
 */
object ThermalPrinter {

    /** Standard Serial Port Profile UUID. */
    private val SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * BLUETOOTH_CONNECT exists only from Android 12 (API 31), so older versions always count as
     * granted.
     */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED

    /** Runtime permission to request, or null when none is needed. */
    fun requiredPermission(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT else null

    private fun adapter(context: Context): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    fun isAvailable(context: Context): Boolean = adapter(context) != null

    @Suppress("MissingPermission")
    fun isEnabled(context: Context): Boolean = adapter(context)?.isEnabled == true

    /** Bluetooth devices already paired in system settings, sorted by name. */
    @Suppress("MissingPermission")
    fun pairedDevices(context: Context): List<PrinterDevice> {
        // Without the permission, bondedDevices can throw SecurityException on Android 12+, so an
        // empty list is returned instead.
        if (!hasPermission(context)) return emptyList()
        return (adapter(context)?.bondedDevices ?: emptySet())
            .map { d ->
                PrinterDevice(
                    name = d.name ?: d.address,
                    address = d.address,
                    likelyPrinter = looksLikePrinter(d)
                )
            }
            .sortedBy { it.name.lowercase() }
    }

    @Suppress("MissingPermission")
    private fun looksLikePrinter(d: BluetoothDevice): Boolean {
        // Bluetooth major class 0x0600 = IMAGING (covers printers); 0x1F00 = UNCATEGORIZED or an unknown class also count.
        val major = runCatching { d.bluetoothClass?.majorDeviceClass }.getOrNull()
        if (major == 0x0600) return true
        // Reading the name can throw without permission. A missing name leaves only the class
        // checks below to decide.
        val name = runCatching { d.name }.getOrNull().orEmpty().lowercase()
        return Regex("print|pos|rpt|mtp|mpt|thermal|receipt|xp-|zj-|gp-|pt-|rp[- ]?[0-9]|bt-?p|inner|sunmi|everycom|tvs|retsol|hoin|munbyn|goojprt")
            .containsMatchIn(name) || major == 0x1F00 || major == null
    }

    /** Connects, writes [bytes] in small chunks with pauses, then closes. Throws on failure. */
    @Suppress("MissingPermission")
    fun send(context: Context, address: String, bytes: ByteArray) {
        if (!hasPermission(context)) throw IllegalArgumentException("Bluetooth permission not granted")
        val ad = adapter(context) ?: throw IllegalStateException("This phone has no Bluetooth")
        if (!ad.isEnabled) throw IllegalStateException("Turn on Bluetooth first")

        val device = ad.getRemoteDevice(address)
        // An active discovery slows RFCOMM connects. On Android 12+ cancelDiscovery needs
        // BLUETOOTH_SCAN, which hasPermission doesn't cover, so it is only attempted on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) runCatching { ad.cancelDiscovery() }

        // This is a var because the fallback replaces it; the finally block closes whichever
        // socket is current.
        var socket: BluetoothSocket = device.createRfcommSocketToServiceRecord(SPP)
        try {
            try {
                socket.connect()
            } catch (e: IOException) {
                // Fall back to the insecure RFCOMM variant.
                runCatching { socket.close() }
                // There is only one retry. If the insecure connect also throws, the IOException
                // reaches the caller after finally closes the socket.
                socket = device.createInsecureRfcommSocketToServiceRecord(SPP)
                socket.connect()
            }
            socket.outputStream.use { out ->
                val chunk = 512
                var i = 0
                while (i < bytes.size) {
                    // For example, 1300 bytes go out as 512, 512 and 276, each followed by a 20 ms
                    // pause.
                    val len = minOf(chunk, bytes.size - i)
                    out.write(bytes, i, len)
                    out.flush()
                    i += len
                    // Short pause between chunks.
                    Thread.sleep(20)
                }
                // This gives the printer time to take the last chunk before the stream and socket
                // close.
                Thread.sleep(300)
            }
        } finally {
            runCatching { socket.close() }
        }
    }
}
