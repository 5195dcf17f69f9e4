package com.evtano.app.ui.screens.tools.users

/** مستخدم من الفريق. */
data class StaffUser(
    val id: String,
    val name: String,
    val email: String,
    val phone: String,
    val role: String, // مفتاح StaffRole
    val active: Boolean,
    val custom: Boolean, // صلاحيات مخصصة
    val me: Boolean,
    val virtual: Boolean,
)
