/*
 * Route strings for the user list screen and the user form screen.
 */
package com.evtano.app.ui.screens.tools.users

object UsersRoutes {
    const val LIST = "tools/users"
    const val FORM = "tools/users/{id}"
    /**
     * With no argument this yields tools/users/new, which FORM's {id} pattern matches.
     */
    fun form(id: String = "new") = "tools/users/$id"
}
