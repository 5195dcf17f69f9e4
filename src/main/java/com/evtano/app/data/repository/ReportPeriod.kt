/*
 * Four fixed report periods, whose ordinals follow the declared order TODAY, WEEK, MONTH, YEAR.
 */
package com.evtano.app.data.repository

enum class ReportPeriod { TODAY, WEEK, MONTH, YEAR }
