// The project's stand-in for the books web server: a small, valid one-page PDF written by hand
// (Helvetica text lines, byte offsets in the cross-reference table) on A4 or A5 paper.
package stubs.books

import java.io.ByteArrayOutputStream

object Pdf {
    /** [paper] is the business's print paper size (print_paper_size): A5 is 420 x 595 pt, else A4. */
    fun page(lines: List<String>, paper: String): ByteArray {
        val (w, h) = if (paper.equals("A5", true)) 420 to 595 else 595 to 842
        val text = StringBuilder("BT /F1 11 Tf 50 ${h - 42} Td 14 TL\n")
        lines.forEach { l ->
            val safe = l.map { if (it.code in 32..126) it else '?' }.joinToString("")
                .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            text.append("($safe) '\n")
        }
        text.append("ET")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        )
        val out = ByteArrayOutputStream()
        out.text("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o ->
            val at = out.size()
            out.text("${i + 1} 0 obj\n$o\nendobj\n")
            at
        }
        val xref = out.size()
        out.text("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.text("%010d 00000 n \n".format(it)) }
        out.text("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }
}
