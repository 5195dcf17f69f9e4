package com.evtano.app.ui.screens.tools.settings

/** A grouped section (title + rows). */
class Section(val title: Int, val rows: List<Row>)
