/*
 * Holds three support contact strings, each empty unless a value is given.
 */
package com.evtano.app.ui.screens.more

data class SupportContacts(val whatsapp: String = "", val phone: String = "", val email: String = "")
