package com.evtano.app.ui.components

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * The currently-selected date filter: a preset, or a custom from–to range.
 */
data class DateFilter(
    val preset: DatePreset = DatePreset.ALL,
    val from: LocalDate? = null,
    val to: LocalDate? = null,
) {
    /** True when something other than "All time" is selected. */
    val active: Boolean get() = preset != DatePreset.ALL

    /**
     * The inclusive date range to filter by, or null for unbounded (All time).
     * All date math here is on java.time.LocalDate.
     */
    fun range(today: LocalDate = LocalDate.now()): Pair<LocalDate, LocalDate>? = when (preset) {
        DatePreset.ALL -> null
        DatePreset.TODAY -> today to today
        // Week starts on Monday and runs up to today.
        DatePreset.WEEK ->
            today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) to today
        DatePreset.MONTH -> today.withDayOfMonth(1) to today
        DatePreset.LAST_MONTH -> {
            // minusMonths clamps the day, e.g. 31 Mar becomes the last day of Feb, and the range
            // then spans that whole month.
            val last = today.minusMonths(1)
            last.withDayOfMonth(1) to last.with(TemporalAdjusters.lastDayOfMonth())
        }
        // A missing bound becomes LocalDate.MIN or MAX, so a custom range with only one end is
        // open on the other side.
        DatePreset.CUSTOM -> (from ?: LocalDate.MIN) to (to ?: LocalDate.MAX)
    }

    /** Whether a date falls inside the selected range. Always true when All time. */
    fun accepts(d: LocalDate): Boolean {
        // range() reads LocalDate.now() on every call, so the same filter can accept different
        // dates on different days.
        val r = range() ?: return true
        // Both ends are inclusive.
        return !d.isBefore(r.first) && !d.isAfter(r.second)
    }
}
