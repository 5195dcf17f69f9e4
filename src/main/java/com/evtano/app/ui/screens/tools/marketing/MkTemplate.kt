/*
 * Pairs a template key and text with a list of field strings and a ready flag.
 */
package com.evtano.app.ui.screens.tools.marketing

data class MkTemplate(val key: String, val text: String, val fields: List<String>, val ready: Boolean)
