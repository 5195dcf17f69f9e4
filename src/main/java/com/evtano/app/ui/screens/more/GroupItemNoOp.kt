package com.evtano.app.ui.screens.more

/** Default trailing text for a flat group row: none. */
internal val FlatGroupItemNoOp: (MoreItem) -> Nothing? = { null }
