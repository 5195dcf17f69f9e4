package com.evtano.app.ui.screens.tools.settings

/**
 * One row of the settings screen. Labels/sub-copy are [R.string] ids.
 */
sealed class Row(val key: String, val label: Int) {
    /** Boolean switch with an optional sub-label. */
    class Toggle(key: String, label: Int, val sub: Int? = null) : Row(key, label)
    /** Single-line or multiline text. */
    class Text(key: String, label: Int, val lines: Int = 1) : Row(key, label)
    /** Numeric input. */
    class Number(key: String, label: Int) : Row(key, label)
    /** Choice of raw value → label-res pairs. */
    class Choice(key: String, label: Int, val options: List<Pair<String, Int>>) : Row(key, label)
    /** Message template. */
    class Msg(key: String, label: Int, val wa: Boolean, val toYou: Boolean = false) : Row(key, label)
}
