/*
 * Defines eight fixed status values, PAID through NOTE, as one enum.
 */
package com.evtano.app.data.repository

enum class FeedStatus {
    PAID, DUE, DRAFT, OPEN, CONVERTED, EXPIRED, RETURN, NOTE,
}
