package com.evtano.app.ui.screens.more

/** Default trailing text for a group row: none. */
internal val GroupItemNoOp: (MoreItem) -> Nothing? = { null }
