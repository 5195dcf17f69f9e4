package com.evtano.app.data.repository

/** Derived stock status — present, low (at/below min), or out. */
enum class StockStatus { IN_STOCK, LOW, OUT }
