// Stand-in for the shrunk response class (an unidentified library's JSON answer) the booking
// repository reads the guests of an offer from: j0() is the answer's JSON text.
package nh;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

@JsonAdapter(E_2.Adapter.class)
public final class E_2 {
    private final JsonElement json;

    E_2(JsonElement json) {
        this.json = json;
    }

    public String j0() {
        return json.toString();
    }

    static final class Adapter extends TypeAdapter<E_2> {
        @Override public void write(JsonWriter out, E_2 value) throws IOException {
            Streams.write(value == null ? new JsonObject() : value.json, out);
        }

        @Override public E_2 read(JsonReader in) {
            return new E_2(Streams.parse(in));
        }
    }
}
