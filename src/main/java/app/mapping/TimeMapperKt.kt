/*
 * Builds a LocalTime from hour and minute; out-of-range values throw.
 */
package app.mapping

import core.TimeParts

import java.time.LocalTime

fun TimeParts.toLocalTime(): LocalTime = LocalTime.of(hour, minute)
