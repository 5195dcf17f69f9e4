package com.evtano.app.ui.screens.tools.users

/** Password rule for staff logins: the form, the reset dialog and the server check the same length. */
object StaffPassword {
    const val MIN = 6
}
