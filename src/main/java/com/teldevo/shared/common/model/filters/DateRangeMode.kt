package com.teldevo.shared.common.model.filters

/** Whether a flexible date range is searched as given or extended by extra days. */
enum class DateRangeMode {
    EXACT,
    EXTENDED
}
