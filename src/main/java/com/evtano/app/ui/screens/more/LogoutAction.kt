/*
 * Wraps the logout method of the given view model as a plain callback.
 */
package com.evtano.app.ui.screens.more

internal fun logoutAction(viewModel: MoreViewModel): () -> Unit = viewModel::logout
