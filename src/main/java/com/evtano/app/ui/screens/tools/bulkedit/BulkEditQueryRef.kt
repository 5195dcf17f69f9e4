/*
 * Function object that passes search text to the view model's query.
 */
package com.evtano.app.ui.screens.tools.bulkedit

internal class BulkEditQueryRef(
    private val vm: BulkEditViewModel,
) : (String) -> Unit {
    override fun invoke(q: String) = vm.query(q)
}
