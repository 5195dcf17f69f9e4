/*
 * User record with optional business, required plan; profileCompleted defaults to true.
 */
package com.evtano.app.data.auth

data class Account(
    val userId: Long, val name: String, val email: String, val phone: String,
    val role: String, val business: BusinessInfo?, val plan: PlanInfo,
    val profileCompleted: Boolean = true,
)
