/*
 * Wraps the view model's stock-alert setter as a Boolean callback for a toggle.
 */
package com.evtano.app.ui.screens.more

internal fun stockAlertsToggle(viewModel: MoreViewModel): (Boolean) -> Unit = viewModel::setStockAlerts
