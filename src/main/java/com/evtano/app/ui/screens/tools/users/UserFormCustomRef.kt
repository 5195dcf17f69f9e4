package com.evtano.app.ui.screens.tools.users

// Forwards the custom-permissions toggle to the view model.
class UserFormCustomRef(private val viewModel: UserFormViewModel) : (Boolean) -> Unit {
    /**
     * The class implements (Boolean) -> Unit, so it can be passed wherever that callback type is
     * expected.
     */
    override fun invoke(on: Boolean) = viewModel.custom(on)
}
