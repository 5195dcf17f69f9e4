package com.evtano.app.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.Chat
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
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material.icons.rounded.Calculate
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.CloudUpload
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.CreditCard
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
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material.icons.rounded.TableChart
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Warehouse
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material.icons.rounded.WorkspacePremium

/**
 * Every property is a stored val, so the first access to AppIcons runs all the initializers and
 * builds each icon's ImageVector at once rather than on demand. Screens should refer to these
 * aliases instead of Icons directly, so a glyph can be swapped here for every screen that uses it.
 */
object AppIcons {
    val Shop = Icons.Rounded.Storefront
    val Bell = Icons.Rounded.Notifications
    val Profile = Icons.Rounded.Person
    val ChevronDown = Icons.Rounded.KeyboardArrowDown
    val ChevronUp = Icons.Rounded.KeyboardArrowUp
    val ChevronRight = Icons.Rounded.ChevronRight
    val Add = Icons.Rounded.Add

    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts, so this arrow and the other
     * AutoMirrored entries point the other way there; the plain Rounded ones never flip.
     */
    val SalesUp = Icons.AutoMirrored.Rounded.TrendingUp
    val Wallet = Icons.Rounded.AccountBalanceWallet
    val OpenBox = Icons.Rounded.Inventory2
    /**
     * GstDoc, GstInvoice and Document all hold the same Description glyph. They are separate vals,
     * so changing one leaves the other two as they were.
     */
    val GstDoc = Icons.Rounded.Description
    val GstInvoice = Icons.Rounded.Description
    /**
     * Purchase and Cart share ShoppingCart, so both show the same glyph until one is reassigned.
     */
    val Purchase = Icons.Rounded.ShoppingCart
    val DueBook = Icons.AutoMirrored.Rounded.MenuBook

    /**
     * Products uses the library's Inventory glyph, while the alias named Inventory below is the
     * Warehouse glyph. Pick by the glyph on the right, not by the alias name.
     */
    val Products = Icons.Rounded.Inventory
    val Inventory = Icons.Rounded.Warehouse
    val Customers = Icons.Rounded.Groups
    val Suppliers = Icons.Rounded.LocalShipping
    val Expenses = Icons.Rounded.Payments
    val Reports = Icons.Rounded.BarChart
    val GstReports = Icons.Rounded.Summarize
    val Quotation = Icons.Rounded.RequestQuote
    val PaymentQr = Icons.Rounded.QrCode2
    val Copy = Icons.Rounded.ContentCopy
    val Barcode = Icons.Rounded.QrCodeScanner
    /**
     * WhatsApp and Notes both resolve to the mirrored Chat glyph.
     */
    val WhatsApp = Icons.AutoMirrored.Rounded.Chat

    val Edit = Icons.Rounded.Edit
    val Invoice = Icons.Rounded.Receipt
    /**
     * Customer and Profile both resolve to Person.
     */
    val Customer = Icons.Rounded.Person
    val Cart = Icons.Rounded.ShoppingCart
    val Search = Icons.Rounded.Search
    val Filter = Icons.Rounded.FilterAlt
    val Document = Icons.Rounded.Description
    val CheckCircle = Icons.Rounded.CheckCircle
    val Clock = Icons.Rounded.Schedule
    val Location = Icons.Rounded.Place
    val DropDown = Icons.Rounded.ArrowDropDown
    val Back = Icons.AutoMirrored.Rounded.ArrowBack

    val Verified = Icons.Rounded.Verified
    val Calendar = Icons.Rounded.CalendarMonth

    val PayMode = Icons.Rounded.CreditCard
    val Notes = Icons.AutoMirrored.Rounded.Chat

    val Share = Icons.Rounded.Share
    val Print = Icons.Rounded.Print
    val InvoiceAdd = Icons.AutoMirrored.Rounded.NoteAdd
    val SaveInvoice = Icons.AutoMirrored.Rounded.ReceiptLong

    val More = Icons.Rounded.MoreVert
    val Minus = Icons.Rounded.Remove
    val Info = Icons.Rounded.Info
    val Delete = Icons.Rounded.Delete
    val Restore = Icons.Rounded.RestoreFromTrash
    val Return = Icons.Rounded.AssignmentReturn
    val Percent = Icons.Rounded.Percent
    val Photo = Icons.Rounded.Image
    val Sort = Icons.Rounded.SwapVert
    val LowStock = Icons.Rounded.Warning
    val OutOfStock = Icons.Rounded.RemoveCircle
    val Adjust = Icons.Rounded.Tune
    val Call = Icons.Rounded.Call
    val Remind = Icons.Rounded.NotificationsActive
    val Receive = Icons.Rounded.Download
    val Send = Icons.AutoMirrored.Rounded.Send
    val Store = Icons.Rounded.Store

    val Bolt = Icons.Rounded.Bolt
    /**
     * Tools shows the Dashboard glyph, not a tool shape; Repair is the one that uses Build.
     */
    val Tools = Icons.Rounded.Dashboard
    val Repair = Icons.Rounded.Build
    val Campaign = Icons.Rounded.Campaign
    val Bank = Icons.Rounded.AccountBalance
    val Cafe = Icons.Rounded.LocalCafe
    val Excel = Icons.Rounded.TableChart
    val Calculate = Icons.Rounded.Calculate
    val Pdf = Icons.Rounded.PictureAsPdf
    val Crown = Icons.Rounded.WorkspacePremium
    val Backup = Icons.Rounded.CloudUpload
    val Language = Icons.Rounded.Language
    val Help = Icons.Rounded.HelpOutline
    val Shield = Icons.Rounded.Shield
    val Privacy = Icons.Rounded.VerifiedUser
    val Logout = Icons.AutoMirrored.Rounded.Logout

    /**
     * The Nav entries repeat glyphs used elsewhere: NavStock matches OpenBox, NavReports matches
     * Reports, and NavBills matches SaveInvoice. Navigation items and in-screen actions therefore
     * look alike, and changing a Nav alias leaves its twin unchanged.
     */
    val Settings = Icons.Rounded.Settings
    val NavHome = Icons.Rounded.Home
    val NavBills = Icons.AutoMirrored.Rounded.ReceiptLong
    val NavStock = Icons.Rounded.Inventory2
    val NavReports = Icons.Rounded.BarChart
    val NavMore = Icons.Rounded.MoreHoriz
}
