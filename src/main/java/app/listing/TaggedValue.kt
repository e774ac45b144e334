/*
 * Pairs a string with a set of Tag flags. Parceling writes the string, the tag count, then each
 * tag in set order, and createFromParcel reads them back in that order into a LinkedHashSet.
 * toString renders the tags as suffixes, and equals and hashCode cover both fields.
 */
package app.listing

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashSet

class TaggedValue(private val value: String, private val tags: Set<Tag>) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TaggedValue> {

        override fun createFromParcel(parcel: Parcel): TaggedValue {
            val value = parcel.readString()!!

            val tagCount = parcel.readInt()
            // Sized from the count read just before, and insertion-ordered so a round trip keeps
            // the written tag order.
            val tags = LinkedHashSet<Tag>(tagCount)
            repeat(tagCount) {
                tags.add(Tag.CREATOR.createFromParcel(parcel))
            }

            return TaggedValue(value, tags)
        }

        override fun newArray(size: Int): Array<TaggedValue?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaggedValue) return false

        if (value != other.value) return false
        // Set equality ignores order, so the same tags in any order still compare equal.
        if (tags != other.tags) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + tags.hashCode()
        return result
    }

    override fun toString(): String {
        var result = value
        // Suffix order is fixed, BOOSTED before FORCED, whatever the set order: value "x" with
        // both tags gives "x@d@a", and with FORCED alone gives "x@a".
        if (tags.contains(Tag.BOOSTED)) {
            result += "@" + Tag.BOOSTED.value
        }
        if (tags.contains(Tag.FORCED)) {
            result += "@" + Tag.FORCED.value
        }
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        // The count must come before the tags, since createFromParcel uses it to know how many
        // tags to read.
        out.writeInt(tags.size)
        for (tag in tags) {
            tag.writeToParcel(out, flags)
        }
    }
}
