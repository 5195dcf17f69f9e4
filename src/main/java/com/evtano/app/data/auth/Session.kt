/*
 * Pairs an auth token string with the Account it belongs to.
 */
package com.evtano.app.data.auth

data class Session(val token: String, val account: Account)
