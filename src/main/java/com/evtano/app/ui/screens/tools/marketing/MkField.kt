/*
 * Plain value pair of a maximum count and a type string, compared field by field.
 */
package com.evtano.app.ui.screens.tools.marketing

data class MkField(val max: Int, val type: String)
