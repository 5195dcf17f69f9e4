/*
 * Gives the app's screens one shared set of Material rounded icon vectors, so a screen reads an
 * icon as a property of AppIcons instead of importing from the icon library itself. All members
 * are read-only ImageVector properties built from the library's Icons.Rounded and
 * Icons.AutoMirrored.Rounded accessors, with no logic, state or call order of their own. Several
 * names point at the same library vector, so changing one property never changes another that
 * happens to look the same on screen.
 */
package com.evtano.app.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.automirrored.rounded.NoteAdd
import androidx.compose.material.icons.automirrored.rounded.ReceiptLong
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.AccountBalance
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.AssignmentReturn
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material.icons.rounded.Calculate
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.CloudUpload
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.CreditCard
import androidx.compose.material.icons.rounded.CurrencyRupee
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Inventory
import androidx.compose.material.icons.rounded.Inventory2
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.LocalCafe
import androidx.compose.material.icons.rounded.LocalShipping
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material.icons.rounded.Percent
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.PointOfSale
import androidx.compose.material.icons.rounded.Print
import androidx.compose.material.icons.rounded.QrCode2
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.Receipt
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.RemoveCircle
import androidx.compose.material.icons.rounded.RequestQuote
import androidx.compose.material.icons.rounded.RestoreFromTrash
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.ShoppingCart
import androidx.compose.material.icons.rounded.Store
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material.icons.rounded.Summarize
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material.icons.rounded.TableChart
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Warehouse
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material.icons.rounded.WorkspacePremium

/**
 * Kotlin initializes every property of this object on its first access, so touching any single
 * icon evaluates all the library getters below at once rather than one at a time.
 */
object AppIcons {
    /**
     * Each property keeps the library's ImageVector as is, so callers pass it straight to an Icon
     * composable's imageVector parameter with no painter conversion.
     */
    val shop = Icons.Rounded.Storefront
    val bell = Icons.Rounded.Notifications
    val profile = Icons.Rounded.Person
    val chevronDown = Icons.Rounded.KeyboardArrowDown
    val chevronUp = Icons.Rounded.KeyboardArrowUp
    val chevronRight = Icons.Rounded.ChevronRight
    val chevronLeft = Icons.Rounded.ChevronLeft
    val add = Icons.Rounded.Add

    /**
     * AutoMirrored vectors flip horizontally in right-to-left layouts, which suits arrows and
     * trend lines; the plain Rounded vectors here draw the same way in either direction.
     */
    val salesUp = Icons.AutoMirrored.Rounded.TrendingUp
    val wallet = Icons.Rounded.AccountBalanceWallet
    val openBox = Icons.Rounded.Inventory2
    /**
     * gstDoc, GstInvoice and document all resolve to the same Description vector, so swapping the
     * image for one of them means editing only that line and leaves the other two alone.
     */
    val gstDoc = Icons.Rounded.Description
    val GstInvoice = Icons.Rounded.Description
    /**
     * purchase and cart are both ShoppingCart; profile and customer are both Person.
     */
    val purchase = Icons.Rounded.ShoppingCart
    val dueBook = Icons.AutoMirrored.Rounded.MenuBook

    val products = Icons.Rounded.Inventory
    val inventory = Icons.Rounded.Warehouse
    val customers = Icons.Rounded.Groups
    val suppliers = Icons.Rounded.LocalShipping
    val expenses = Icons.Rounded.Payments
    val reports = Icons.Rounded.BarChart
    val gstReports = Icons.Rounded.Summarize
    val quotation = Icons.Rounded.RequestQuote
    val paymentQr = Icons.Rounded.QrCode2
    val copy = Icons.Rounded.ContentCopy
    val barcode = Icons.Rounded.QrCodeScanner
    /**
     * whatsApp and notes both read the auto-mirrored Chat vector, so the two look the same on
     * screen unless one of them is reassigned.
     */
    val whatsApp = Icons.AutoMirrored.Rounded.Chat

    val edit = Icons.Rounded.Edit
    val invoice = Icons.Rounded.Receipt
    val customer = Icons.Rounded.Person
    val cart = Icons.Rounded.ShoppingCart
    val search = Icons.Rounded.Search
    val filter = Icons.Rounded.FilterAlt
    val document = Icons.Rounded.Description
    val checkCircle = Icons.Rounded.CheckCircle
    val clock = Icons.Rounded.Schedule
    val location = Icons.Rounded.Place
    /**
     * DropDown is the filled triangle ArrowDropDown, a different shape from the chevronDown arrow
     * above.
     */
    val DropDown = Icons.Rounded.ArrowDropDown
    val back = Icons.AutoMirrored.Rounded.ArrowBack

    val verified = Icons.Rounded.Verified
    val calendar = Icons.Rounded.CalendarMonth

    val payMode = Icons.Rounded.CreditCard
    val notes = Icons.AutoMirrored.Rounded.Chat

    val share = Icons.Rounded.Share
    val print = Icons.Rounded.Print
    val invoiceAdd = Icons.AutoMirrored.Rounded.NoteAdd
    /**
     * SaveInvoice and navBills share the auto-mirrored ReceiptLong vector, while invoice uses the
     * shorter Receipt.
     */
    val SaveInvoice = Icons.AutoMirrored.Rounded.ReceiptLong

    /**
     * more shows three vertical dots and moreH three horizontal dots; navMore at the bottom also
     * uses MoreHoriz.
     */
    val more = Icons.Rounded.MoreVert
    val moreH = Icons.Rounded.MoreHoriz
    val close = Icons.Rounded.Close
    val list = Icons.AutoMirrored.Rounded.List
    val minus = Icons.Rounded.Remove
    val info = Icons.Rounded.Info
    val delete = Icons.Rounded.Delete
    val restore = Icons.Rounded.RestoreFromTrash
    /**
     * return is a hard keyword in Kotlin, so this property must be declared and read with
     * backticks, as AppIcons.`return`.
     */
    val `return` = Icons.Rounded.AssignmentReturn
    val Percent = Icons.Rounded.Percent
    val photo = Icons.Rounded.Image
    val sort = Icons.Rounded.SwapVert
    /**
     * lowStock and outOfStock are distinct vectors, Warning and RemoveCircle, so the two stock
     * states can be told apart at a glance.
     */
    val lowStock = Icons.Rounded.Warning
    val outOfStock = Icons.Rounded.RemoveCircle
    val Adjust = Icons.Rounded.Tune
    val call = Icons.Rounded.Call
    val remind = Icons.Rounded.NotificationsActive
    val receive = Icons.Rounded.Download
    val send = Icons.AutoMirrored.Rounded.Send
    val store = Icons.Rounded.Store

    /**
     * The currency symbol is fixed to the rupee glyph from the library; amounts in any other
     * currency would need a different vector assigned here.
     */
    val currency = Icons.Rounded.CurrencyRupee
    val transactions = Icons.Rounded.SwapHoriz
    val sales = Icons.Rounded.PointOfSale
    val PlayCircle = Icons.Rounded.PlayCircle
    val ai = Icons.Rounded.AutoAwesome

    /**
     * tools maps to the Dashboard vector, not to Build, which repair uses instead.
     */
    val bolt = Icons.Rounded.Bolt
    val tools = Icons.Rounded.Dashboard
    val repair = Icons.Rounded.Build
    val campaign = Icons.Rounded.Campaign
    val bank = Icons.Rounded.AccountBalance
    val cafe = Icons.Rounded.LocalCafe
    val excel = Icons.Rounded.TableChart
    val calculate = Icons.Rounded.Calculate
    val pdf = Icons.Rounded.PictureAsPdf
    val crown = Icons.Rounded.WorkspacePremium
    /**
     * backup shows an upload-to-cloud arrow, while receive above uses the Download arrow, so the
     * two read as opposite directions.
     */
    val backup = Icons.Rounded.CloudUpload
    val language = Icons.Rounded.Language
    val Help = Icons.Rounded.HelpOutline
    val shield = Icons.Rounded.Shield
    /**
     * shield and Privacy are separate vectors, Shield and VerifiedUser, even though both draw a
     * shield outline.
     */
    val Privacy = Icons.Rounded.VerifiedUser
    val Logout = Icons.AutoMirrored.Rounded.Logout

    /**
     * The nav properties repeat vectors already declared above rather than referring to those
     * properties, so the bottom bar can be restyled without touching icons used elsewhere.
     */
    val settings = Icons.Rounded.Settings
    val navHome = Icons.Rounded.Home
    val navBills = Icons.AutoMirrored.Rounded.ReceiptLong
    /**
     * navStock and openBox share Inventory2, while products and inventory use Inventory and
     * Warehouse.
     */
    val navStock = Icons.Rounded.Inventory2
    /**
     * navReports and reports both use BarChart; gstReports uses Summarize instead.
     */
    val navReports = Icons.Rounded.BarChart
    val navMore = Icons.Rounded.MoreHoriz
}
