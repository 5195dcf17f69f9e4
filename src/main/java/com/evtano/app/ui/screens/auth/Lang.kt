package com.evtano.app.ui.screens.auth

/** A language option: its code, display letter, native name and English name. */
private data class Lang(val code: String, val letter: String, val native: String, val english: String)
