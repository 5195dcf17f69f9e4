/*
 * Stores customers as Room rows in the customers table and converts them to and from the
 * repository Customer model, which carries no createdAt.
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evtano.app.data.repository.Customer

@Entity(tableName = "customers")
data class CustomerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val phone: String,
    val gstin: String?,
    val stateCode: String,
    val stateName: String,
    val whatsapp: String,
    val email: String,
    val address: String,
    val area: String,
    val city: String,
    val pincode: String,
    val createdAt: Long,
    val kind: String = "CUSTOMER",
) {
    /**
     * Arguments are positional, so their order must match the Customer constructor; createdAt is
     * dropped here.
     */
    fun toModel(): Customer = Customer(
        id, name, phone, gstin, stateCode, stateName, whatsapp, email, address, area, city, pincode,
        kind,
    )

    companion object {
        // createdAt defaults to the current time, so callers must pass the stored value to keep
        // the original timestamp.
        fun from(c: Customer, createdAt: Long = System.currentTimeMillis()) = CustomerEntity(
            c.id, c.name, c.phone, c.gstin, c.stateCode, c.stateName, c.whatsapp, c.email, c.address,
            c.area, c.city, c.pincode, createdAt, c.kind,
        )
    }
}
