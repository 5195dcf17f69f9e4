package com.evtano.app.utils.print

import java.io.ByteArrayOutputStream

/**
 * Lightweight ESC/POS command builder for 58mm / 80mm thermal printers.
 *
 * Widely-compatible subset: init, alignment, bold, text size, line feed,
 * paper cut, cash-drawer kick, ASCII-safe text (₹ sanitised to "Rs."),
 * and the widely-supported QR extension (GS (k). No external libraries.
 */
class EscPos(private val columns: Int) {

    private val out = ByteArrayOutputStream()
    private val ESC = 0x1B
    private val GS = 0x1D

    /**
     * ESC @ resets the printer to defaults. append copies another builder's bytes, so its reset
     * also runs mid-stream and clears alignment, bold and size.
     */
    init { out.write(ESC); out.write('@'.code) } // initialise

    fun align(alignment: Int): EscPos { out.write(ESC); out.write('a'.code); out.write(alignment); return this }
    fun bold(on: Boolean): EscPos { out.write(ESC); out.write('E'.code); out.write(if (on) 1 else 0); return this }
    fun size(width: Int, height: Int): EscPos { // 1..8 each
        out.write(GS); out.write('!'.code)
        // Width minus one goes in the high nibble and height minus one in the low: size(2, 2)
        // sends 0x11. Values outside 1..8 are not checked.
        out.write(((width - 1) shl 4) or (height - 1)); return this
    }

    fun line(s: String = ""): EscPos { out.write(encode(s)); out.write('\n'.code); return this }
    fun feed(n: Int = 3): EscPos { out.write(ESC); out.write('d'.code); out.write(n); return this }
    fun cut(): EscPos { out.write(GS); out.write('V'.code); out.write(66); out.write(0); return this }
    fun reverse(on: Boolean): EscPos {
        out.write(GS); out.write('B'.code); out.write(if (on) 1 else 0); return this
    }

    /** Kick the cash drawer (pulse pin 2). */
    fun drawer(): EscPos { out.write(ESC); out.write('p'.code); out.write(0); out.write(25); out.write(250); return this }

    fun append(other: EscPos): EscPos { out.write(other.bytes()); return this }

    fun rule(ch: Char = '-'): EscPos = line(ch.toString().repeat(columns))

    /** Prints "Left ......... Right" padded to the paper width. */
    fun pair(left: String, right: String): EscPos {
        val r = right.take(columns - 2)
        val space = columns - r.length
        val l = if (left.length > space - 1) left.take((space - 2).coerceAtLeast(0)) + "…" else left
        val padded = l.padEnd(space - 1)
        return line("$padded $r")
    }

    /** Wrap a long string onto multiple lines of the paper width. */
    fun wrap(s: String): EscPos {
        var remaining = s.trim()
        while (remaining.length > columns) {
            // The search includes index columns, so a space right after a full line still breaks
            // there. With no usable space, the line is cut hard at columns.
            var cut = remaining.lastIndexOf(' ', columns)
            if (cut <= 0) cut = columns
            line(remaining.substring(0, cut).trimEnd())
            remaining = remaining.substring(cut).trimStart()
        }
        return line(remaining)
    }

    /** Prints a QR code (ESC/POS GS (k) extension). */
    fun qr(data: String): EscPos {
        val d = data.toByteArray(Charsets.UTF_8)
        fun cmd(vararg bytes: Int) { out.write(GS); out.write('('.code); out.write('k'.code); for (b in bytes) out.write(b) }
        // model 2, size 5, error-correction M
        cmd(4, 0, 49, 65, 50, 0)
        cmd(3, 0, 49, 67, 5)
        cmd(3, 0, 49, 69, 49)
        val store = d.size + 3
        // The length counts the data plus the three function bytes, low byte first: 300 data bytes
        // give 303, sent as 0x2F, 0x01.
        cmd(store and 0xFF, (store shr 8) and 0xFF, 49, 80, 48)
        out.write(d)
        cmd(3, 0, 49, 81, 48) // print
        return this
    }

    fun bytes(): ByteArray = out.toByteArray()

    private fun encode(s: String): ByteArray {
        val safe = s.replace("₹", "Rs.")
            .replace("…", "..")
            .replace("—", "-")
            .replace("·", "-")
        // Anything still outside ASCII becomes '?', so there is one byte per character.
        return safe.map { if (it.code < 128) it else '?' }.joinToString("").toByteArray(Charsets.US_ASCII)
    }
}
