// Stand-in for a shrunk JSON library entry point (c_2.d: its default parser) the booking repository
// parses an answer's text with; hands on to Gson's parser.
package app.elements

import com.google.gson.JsonElement
import com.google.gson.JsonParser

class c_2 private constructor() {
    object d {
        fun g(text: String): JsonElement = JsonParser.parseString(text)
    }
}
