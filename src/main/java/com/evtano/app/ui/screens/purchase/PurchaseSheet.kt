package com.evtano.app.ui.screens.purchase

// Sheets the purchase screen can open.
enum class PurchaseSheet { SUPPLIER, DISCOUNT, TRANSPORT, OTHER, DATE, PAYMENT }
