/*
 * Drives the running app through the settings area under Robolectric: cloud sync, backup to a zip,
 * sharing it, restoring it, and the printer test print. Before each test the signed-in harness
 * seeds a paid sale, a small photo file and a paired printer. Every step reaches its screen
 * through openMore and tap. File pickers are answered by pickFile with content URIs whose streams
 * are registered on the shadow content resolver, so backup bytes land in memory and the restore
 * reads them back. The restore's process exit is caught by a temporary security manager, and the
 * restored database is then read directly.
 */
package com.evtano.app.ui.screens.settings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.ui.screens.ShopSeed
import com.evtano.app.ui.screens.pump
import com.evtano.app.ui.screens.pairPrinter
import com.evtano.app.ui.screens.printedBytes
import com.evtano.app.ui.screens.scrollIfCan
import com.evtano.app.ui.screens.sharedFile
import com.evtano.app.ui.screens.started
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.Photos
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.Permission
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SettingsAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var sale: String
    private val printer = "00:11:22:33:44:55"
    /**
     * The three-byte file makes the backup carry photos/shelf.jpg, and the fixed printer address
     * is the one the printer test selects and then expects in the saved settings.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { token ->
        sale = ShopSeed.saleWithPayment(token)
        val app = ApplicationProvider.getApplicationContext<Application>()
        File(Photos.dir(app), "shelf.jpg").writeBytes(byteArrayOf(1, 2, 3))
        pairPrinter(printer)
    }

    private fun s(id: Int) = rule.activity.getString(id)
    private fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    /**
     * Gives one joined string per text-bearing node, in fetch order; shownCount depends on a label
     * and its count being neighbours in this list.
     */
    private fun texts() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].joinToString() }

    private fun openMore() {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithText(s(R.string.nav_more)).performClick()
        rule.waitForText(s(R.string.more_subtitle))
    }

    /**
     * Scrolls the first scrollable container to the label and then clicks the last match, so the
     * later node is used when the label appears more than once.
     */
    private fun tap(label: String) {
        rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(label))
        rule.onAllNodesWithText(label).onLast().performClick()
    }

    /** The count shown beside [label] on the cloud sync page. */
    private fun shownCount(label: String) = texts().let { t ->
        t.indices.firstOrNull { t[it] == label && t.getOrNull(it + 1)?.all(Char::isDigit) == true }?.let { t[it + 1] }
    }

    /** Answers the next system file picker the screen opened with [uri]. */
    private fun pickFile(uri: Uri) {
        // Pops the launch the screen made for a result, so this must follow the click that opened
        // the picker.
        val req = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** H14 sync now (counts, last sync); H11 backup zip with the database and photos; H12 share it; H13 restore brings back a deleted sale. */
    @Test
    @Config(qualifiers = "w320dp-h760dp-xhdpi")
    fun syncBackupShareRestore() {
        openMore()
        tap(s(R.string.cloud_sync))
        // Only the text before the first format placeholder is matched, since the rest is filled
        // in at run time.
        rule.waitForText(s(R.string.sync_last).substringBefore("%"))
        rule.waitUntil(10_000) { pump(); shownCount(s(R.string.nav_bills)) == "1" }
        back()
        tap(s(R.string.backup_restore))
        val out = ByteArrayOutputStream()
        val saveAs = Uri.parse("content://docs/backup.zip")
        shadowOf(rule.activity.contentResolver).registerOutputStream(saveAs, out)
        rule.onNodeWithText(s(R.string.backup_now)).performClick()
        pickFile(saveAs)
        // The wait ends only when the zip has bytes and the last_backup preference has been
        // written.
        rule.waitUntil(10_000) { pump(); out.size() > 0 && rule.activity.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE).contains("last_backup") }
        val zip = out.toByteArray()
        val entries = ZipInputStream(ByteArrayInputStream(zip)).use { z -> generateSequence { z.nextEntry?.name }.toList() }
        assertTrue(entries.toString(), entries.containsAll(listOf("manifest.txt", "books.db", "photos/shelf.jpg")))

        // Takes the save-as picker off the started-activity queue, so the peek below sees only
        // what the share button starts.
        rule.started()   // the save-as picker
        // a tap while the backup above still winds up is dropped, as the screen drops it
        val app = shadowOf(rule.activity.application)
        // The share tap is repeated until some activity start is queued, because a tap that lands
        // while the backup is still finishing starts nothing.
        rule.waitUntil(15_000) { rule.onNodeWithText(s(R.string.share_backup)).performClick(); rule.waitForIdle(); pump(); app.peekNextStartedActivity() != null }
        val (file, mime) = sharedFile(rule.started { it.action == Intent.ACTION_CHOOSER })
        assertEquals("application/zip", mime)
        assertTrue(file.exists())

        // the sale is deleted on the server and the next sync drops it here
        runBlocking { BillKoroApi(rule.activity).postJson("books/sales/$sale/delete", JSONObject(), AppHarness.token) }
        back()
        tap(s(R.string.cloud_sync))
        rule.onNodeWithText(s(R.string.sync_now)).performClick()
        rule.waitUntil(10_000) { pump(); shownCount(s(R.string.nav_bills)) == "0" }
        back()
        tap(s(R.string.backup_restore))
        val zipUri = Uri.parse("content://docs/restore.zip")
        shadowOf(rule.activity.contentResolver).registerInputStream(zipUri, ByteArrayInputStream(zip))
        rule.onNodeWithText(s(R.string.restore_from_file)).scrollIfCan().performClick()
        pickFile(zipUri)
        rule.waitForText(s(R.string.restore_dialog_title))
        // restore relaunches the app and ends the process: the exit is refused here so the test can look
        val sm = System.getSecurityManager()
        // Every permission check passes and only checkExit throws, with the status in its message,
        // so System.exit fails instead of ending the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) { throw SecurityException("exit $status") }
        })
        try {
            rule.onAllNodesWithText(s(R.string.restore_confirm_label)).onLast().performClick()   // the dialog's, not the section title
            // The thrown message reaches AppNotice.error; seeing exit 0 there shows that the
            // restore got as far as exiting with status 0.
            rule.waitUntil(15_000) { pump(); AppNotice.error.value?.contains("exit 0") == true }
        } finally {
            System.setSecurityManager(sm)
        }
        rule.started { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 }   // the relaunch
        val db = SQLiteDatabase.openDatabase(rule.activity.getDatabasePath("books.db").path, null, SQLiteDatabase.OPEN_READONLY)
        // A count of 1 means the restored file holds the sale that the sync had dropped.
        val back = db.rawQuery("SELECT COUNT(*) FROM invoices WHERE id = ?", arrayOf(sale)).use { it.moveToFirst(); it.getInt(0) }
        db.close()
        assertEquals(1, back)
    }

    /** H15: a paired printer picked, 80 mm, the test print's ESC/POS bytes reach it, settings saved. */
    @Test
    fun printerTestPrintReachesDevice() {
        openMore()
        tap(s(R.string.printer_settings))
        rule.waitForText("XP-58 Printer")
        rule.onNodeWithText("XP-58 Printer").performClick()
        rule.onNodeWithText("80 mm").performClick()
        val bytes = printedBytes(printer) { rule.onNodeWithText(s(R.string.test_print)).scrollIfCan().performClick() }
        // ESC followed by @ is the ESC/POS initialise command, which must open the job.
        assertEquals(listOf<Byte>(0x1B, 0x40), bytes.take(2))
        // ISO-8859-1 maps each byte to one character, so control bytes cannot break decoding and
        // the shop line and paper line can be searched.
        val text = String(bytes, Charsets.ISO_8859_1)
        assertTrue(text, "Ravi Stores" in text && "Paper: 80mm - 48 columns" in text)
        rule.onNodeWithText(s(R.string.save_settings)).scrollIfCan().performClick()
        val prefs = rule.activity.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)
        // The three values are joined into one string so a failure shows all of them; the defaults
        // blank, 0 and false mark any value that was never saved.
        assertEquals("$printer|80|true", "${prefs.getString("printer_address", "")}|${prefs.getInt("printer_width", 0)}|${prefs.getBoolean("printer_thermal", false)}")
    }
}
