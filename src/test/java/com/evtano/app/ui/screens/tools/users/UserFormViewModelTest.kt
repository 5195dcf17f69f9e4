package com.evtano.app.ui.screens.tools.users

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.tools.ToolsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// T19: a new user needs a valid e-mail and a password of StaffPassword.MIN characters; with
// them the user is added with the chosen role and shows in the list.
@RunWith(RobolectricTestRunner::class)
class UserFormViewModelTest {
    @Test fun newUserWithEmailAndPassword() = BooksRig().use { rig ->
        val tools = ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context)
        val form = UserFormViewModel(SavedStateHandle(mapOf("id" to "new")), tools)
        form.edit { it.copy(name = "Meena", email = "meena@shop.example", password = "12345") }
        form.role(StaffRole.CASHIER)
        form.save()
        assertTrue(form.state.value.showErrors)
        form.edit { it.copy(password = "123456") }
        form.save()
        rig.awaitMain({ form.state.value }) { it.done }
        val list = UsersViewModel(tools)
        list.load()
        val user = rig.awaitMain({ list.state.value }) { !it.loading }.users.single { it.email == "meena@shop.example" }
        assertEquals("cashier", user.role)
    }
}
