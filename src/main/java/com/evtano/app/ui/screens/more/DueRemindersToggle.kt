/*
 * Wraps the view model's due-reminder setter as a Boolean callback for a toggle.
 */
package com.evtano.app.ui.screens.more

internal fun dueRemindersToggle(viewModel: MoreViewModel): (Boolean) -> Unit = viewModel::setDueReminders
