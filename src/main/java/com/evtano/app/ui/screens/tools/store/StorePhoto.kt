package com.evtano.app.ui.screens.tools.store

/** A photo with its id and url. */
data class StorePhoto(val id: String, val url: String)
