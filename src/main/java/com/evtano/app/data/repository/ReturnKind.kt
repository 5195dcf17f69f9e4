package com.evtano.app.data.repository

/** Whether a return is a sale return or a purchase return. */
enum class ReturnKind { SALE, PURCHASE }
