/*
 * Defines the payroll route strings and registers three destinations: the staff list opens a staff
 * detail or an empty form, and the detail opens the form for its staff id. Every onBack pops the
 * back stack.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

object PayrollRoutes {
    const val LIST = "tools/staff"
    const val STAFF = "tools/staff/{id}"
    const val FORM = "tools/staff-form/{id}"
    const val NEW = "new"

    fun staff(id: String) = "tools/staff/$id"
    /**
     * With no argument this yields "tools/staff-form/new", which is what onAdd navigates to.
     */
    fun form(id: String = NEW) = "tools/staff-form/$id"
}

fun NavGraphBuilder.payrollGraph(nav: NavController) {
    composable(PayrollRoutes.LIST) {
        StaffListRoute(
            onBack = { nav.popBackStack() },
            onOpen = { nav.navigate(PayrollRoutes.staff(it)) },
            onAdd = { nav.navigate(PayrollRoutes.form()) },
        )
    }
    composable(
        PayrollRoutes.STAFF,
        arguments = listOf(navArgument("id") { type = NavType.StringType }),
    ) {
        StaffDetailRoute(
            onBack = { nav.popBackStack() },
            onEdit = { nav.navigate(PayrollRoutes.form(it)) },
        )
    }
    composable(
        PayrollRoutes.FORM,
        arguments = listOf(navArgument("id") {
            type = NavType.StringType
            // Gives the form's id the NEW value when no id is supplied.
            defaultValue = PayrollRoutes.NEW
        }),
    ) { StaffFormRoute(onBack = { nav.popBackStack() }) }
}
