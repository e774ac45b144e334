/*
 * Copies values from a TrackingEventBuilder into a PayloadBuilder. Text is trimmed to a maximum
 * length, numbers are clamped into a range, and requireParams throws DataValidationException when
 * a required key is absent. Public entry points delegate to the workers below. Absent or
 * wrong-typed values are skipped rather than written, except that blank text may be written as an
 * explicit null.
 */
package app.tracking3;

import com.teldevo.shared.common.util.StringFormat;
import com.teldevo.tracker.DataValidationException;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import payload.PayloadBuilder;

import tracking.TrackingEventBuilder;
import tracking.TrackingKey;

import values.NullValue;

public abstract class EventParams {
   public static final void putTrimmedText(PayloadBuilder builder, TrackingEventBuilder event, String fieldName, TrackingKey param, int maxLength, boolean storeDefaultOnEmpty) {
      writeTrimmedText(builder, event, fieldName, param, maxLength, storeDefaultOnEmpty);
   }

   public static final void putClampedNumber(PayloadBuilder builder, TrackingEventBuilder event, String fieldName, TrackingKey param, int min, int max) {
      writeClampedNumber(builder, event, fieldName, param, min, max);
   }

   public static final void requireParams(TrackingEventBuilder event, TrackingKey... params) throws DataValidationException {
      checkParams(event, params);
   }

   private static final void writeClampedNumber(PayloadBuilder builder, TrackingEventBuilder event, String fieldName, TrackingKey param, int min, int max) {
      Object v = event.getValue(param);
      // Missing or non-Number values write nothing. intValue truncates before clamping, so 7.9
      // with range 0..5 gives 7 and then 5, and -3 gives 0.
      if (v instanceof Number) {
         builder.putValue(fieldName, RangesKt.coerceIn(((Number)v).intValue(), min, max));
      }

   }

   static final void writeTrimmedText(PayloadBuilder builder, TrackingEventBuilder event, String fieldName, TrackingKey param, int maxLength, boolean storeDefaultOnEmpty) {
      String text = event.getString(param);
      // Null or whitespace-only text counts as empty; anything else is written after
      // StringFormat.trim to maxLength.
      if (text != null && !StringsKt.isBlank((CharSequence)text)) {
         builder.putString(fieldName, StringFormat.trim(text, maxLength));
      } else if (storeDefaultOnEmpty) {
         // The key is then present with a null value; without the flag the field is left out.
         builder.putValue(fieldName, NullValue.INSTANCE);
      }

   }

   // Falls back to false for storeDefaultOnEmpty when its bit (0x10) is set in mask.
   static void writeTrimmedTextDefault(PayloadBuilder builder, TrackingEventBuilder event, String fieldName, TrackingKey param, int maxLength, boolean storeDefaultOnEmpty, int mask, Object marker) {
      // Other mask bits are ignored: with mask 0x11 and storeDefaultOnEmpty true, blank text is
      // omitted rather than written as NullValue.
      writeTrimmedText(builder, event, fieldName, param, maxLength, (mask & 0x10) != 0 ? false : storeDefaultOnEmpty);
   }

   private static final void checkParams(TrackingEventBuilder event, TrackingKey... params) throws DataValidationException {
      // Stops at the first missing key; the message gives the event type and all its params, not
      // which key was missing.
      for (TrackingKey param : params) {
         if (!event.has(param)) {
            throw new DataValidationException(event.getType() + " data is missing, params: " + event.getParams());
         }
      }

   }
}
