/*
 * Form state whose defaults apply per construction, so start falls one month after the instance's
 * creation date.
 */
package com.evtano.app.ui.screens.tools.recurring

import java.time.LocalDate

data class AutomateState(
    val every: String = "1",
    val unit: Int = 2,
    val start: LocalDate = LocalDate.now().plusMonths(1),
    val terms: Int = 0,
    val busy: Boolean = false,
    val done: Boolean = false,
)
