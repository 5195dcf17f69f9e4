/*
 * Defines the rows of the More screen and its settings sub-rows, pairing each row with a title
 * string, a subtitle string and a ready flag. Declaration order is the order that entries and
 * values return, so moving a constant reorders any list built by iterating them. Each constant's
 * name is what valueOf matches.
 */
package com.evtano.app.ui.screens.more

import androidx.annotation.StringRes
import com.evtano.app.R

enum class MoreItem(@StringRes val title: Int, @StringRes val sub: Int, val ready: Boolean) {
    /**
     * Renaming a constant changes its name and breaks any valueOf lookup that uses the old string.
     */
    PROFILE(R.string.business_profile, R.string.business_profile_sub, true),
    SUBSCRIPTION(R.string.subscription_upgrade, R.string.subscription_sub, true),
    STAFF(R.string.mu_title, R.string.staff_sub, true),
    CLOUD_SYNC(R.string.cloud_sync, R.string.cloud_sync_sub, true),
    BACKUP(R.string.backup_restore, R.string.backup_sub, true),
    PRINTER(R.string.printer_settings, R.string.printer_sub, true),
    PAYMENT_QR(R.string.payment_qr_bank, R.string.payment_qr_sub, true),
    RETURNS(R.string.returns_title, R.string.returns_sub, true),
    PAYMENTS(R.string.payments_title, R.string.payments_sub, true),
    CASH_BANK(R.string.cash_bank, R.string.cash_bank_sub, true),
    DOCS(R.string.docs_more_title, R.string.docs_subtitle, true),
    LANGUAGE(R.string.language, R.string.language_sub, true),
    NOTIFICATIONS(R.string.notifications_reminders, R.string.notifications_sub, true),
    HELP(R.string.help_support, R.string.help_sub, true),
    PRIVACY(R.string.privacy_policy, R.string.privacy_sub, true),
    DELETE_ACCOUNT(R.string.delete_account, R.string.delete_account_sub, true),
    LOGOUT(R.string.logout, R.string.logout_sub, true),
    // ── Settings sub-rows ──
    GENERAL_SETTINGS(R.string.ws_general, R.string.ws_general_sub, true),
    INVOICE_SETTINGS(R.string.ws_invoice, R.string.ws_invoice_sub, true),
    REMINDER_SETTINGS(R.string.ws_reminders, R.string.ws_reminders_sub, true),
    TAX_SETTINGS(R.string.tx_title, R.string.tx_sub, true),
    ACCOUNT_SETTINGS(R.string.ws_account, R.string.ws_account_sub, true),
    RECOVER_BILLS(R.string.more_recover, R.string.more_recover_sub, true),
    REFER(R.string.rf_title, R.string.rf_sub, true),
    CLOSE_FY(R.string.cfy_title, R.string.cfy_sub, true),
    CA_SHARING(R.string.ca_title, R.string.ca_sub, true),
    /**
     * A constant added after this one comes last in entries, after all the other rows.
     */
    GST_RATES(R.string.more_gst_rates, R.string.more_gst_rates_sub, true),
}
