/*
 * Parcelable type that also exposes a Kotlin Regex through getRegex.
 */
package app.regex;

import android.os.Parcelable;

import kotlin.text.Regex;

public interface RegexParcelable extends Parcelable {
    Regex getRegex();
}
