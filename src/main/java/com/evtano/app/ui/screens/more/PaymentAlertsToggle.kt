/*
 * Wraps the view model's payment-alert setter as a Boolean callback for a toggle.
 */
package com.evtano.app.ui.screens.more

internal fun paymentAlertsToggle(viewModel: MoreViewModel): (Boolean) -> Unit = viewModel::setPaymentAlerts
