package model

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDateTime

/** A date and time of day as the order details service sends it: an ISO local date-time string. */
@JsonAdapter(TimeValue.Adapter::class)
data class TimeValue(val value: LocalDateTime) {

    internal class Adapter : TypeAdapter<TimeValue>() {
        override fun write(out: JsonWriter, value: TimeValue?) {
            out.value(value?.value?.toString())
        }

        override fun read(reader: JsonReader): TimeValue? =
            if (reader.peek() == JsonToken.NULL) null.also { reader.nextNull() }
            else TimeValue(LocalDateTime.parse(reader.nextString()))
    }
}
