package com.evtano.app.data.repository

/** The seller's name and state code. */
data class Seller(val name: String, val stateCode: String)
