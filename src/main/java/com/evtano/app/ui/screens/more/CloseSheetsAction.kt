/*
 * Wraps the closeSheets method of the given view model as a plain callback.
 */
package com.evtano.app.ui.screens.more

internal fun closeSheetsAction(viewModel: MoreViewModel): () -> Unit = viewModel::closeSheets
