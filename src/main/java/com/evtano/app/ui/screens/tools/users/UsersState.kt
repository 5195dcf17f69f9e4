/*
 * Immutable snapshot of the users screen, where tab indexes the users, activity and logins
 * segments and the three lists feed the rows.
 */
package com.evtano.app.ui.screens.tools.users

data class UsersState(
    val loading: Boolean = true,
    val tab: Int = 0,
    val isOwner: Boolean = true,
    val users: List<StaffUser> = emptyList(),
    val activities: List<Activity> = emptyList(),
    val logins: List<LoginRow> = emptyList()
)
