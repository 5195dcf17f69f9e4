/*
 * Holds the three copy labels, ordered original, duplicate, triplicate.
 */
@file:JvmName("InvoiceDetailViewModelKt")

package com.evtano.app.ui.screens.invoice

val COPY_LABELS = listOf("ORIGINAL FOR RECIPIENT", "DUPLICATE FOR TRANSPORTER", "TRIPLICATE FOR SUPPLIER")
