package com.evtano.app.utils.export

import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertTrue
import org.junit.Test

class XlsxWriterTest {

    @Test
    fun writtenWorkbookReadsBackWithItsCells() {
        val table = ReportTable(
            title = "Sales <May>",
            subtitle = "01-05-2025 to 31-05-2025",
            columns = listOf(ReportColumn("Party"), ReportColumn("Amount", numeric = true)),
            rows = listOf(listOf("Ram & Sons", "1,20,000.50"), listOf("Sita", "-")),
            footer = listOf("Total", "1,20,000.50"),
        )
        val file = File.createTempFile("report", ".xlsx").apply { deleteOnExit() }
        XlsxWriter.write(file, table)

        ZipFile(file).use { zip ->
            val names = zip.entries().toList().map { it.name }
            for (part in listOf("[Content_Types].xml", "_rels/.rels", "xl/workbook.xml", "xl/_rels/workbook.xml.rels", "xl/worksheets/sheet1.xml"))
                assertTrue(part, part in names)
            val sheet = zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).reader().readText()
            assertTrue(sheet.contains("<t xml:space=\"preserve\">Sales &lt;May&gt;</t>"))
            assertTrue(sheet.contains("<c r=\"A5\" t=\"inlineStr\"><is><t xml:space=\"preserve\">Ram &amp; Sons</t></is></c>"))
            assertTrue(sheet.contains("<c r=\"B5\"><v>120000.50</v></c>"))
            assertTrue(sheet.contains("<c r=\"B6\" t=\"inlineStr\"><is><t xml:space=\"preserve\">-</t></is></c>"))
            assertTrue(sheet.contains("<c r=\"B7\" s=\"1\"><v>120000.50</v></c>"))
            val workbook = zip.getInputStream(zip.getEntry("xl/workbook.xml")).reader().readText()
            assertTrue(workbook.contains("name=\"Sales &lt;May&gt;\""))
        }
    }
}
