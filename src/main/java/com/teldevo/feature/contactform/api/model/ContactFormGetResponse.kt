/*
 * Models a contact form response that kotlinx.serialization decodes, with common fields plus
 * per-subject fields, where a subject may carry an info message made of paragraphs. The nested
 * types also implement Parcelable by hand. Each writeToParcel writes values in a fixed order, and
 * the matching CREATOR must read them back in exactly that order. Lists are written as a size
 * followed by their items. Nullable non-string values get an int flag (1 present, 0 absent) before
 * the payload. Neither the outer response nor Content is Parcelable, so only the nested parts can
 * cross a Parcel.
 */
package com.teldevo.feature.contactform.api.model

import android.os.Parcel
import android.os.Parcelable
import com.teldevo.shared.common.model.PlaceholderPart
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContactFormGetResponse(
    val content: Content
) {
    @Serializable
    data class InfoMessage(
        val content: List<InfoMessageContent>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the item count and then each paragraph inline through its own writeToParcel, with
         * no class name, so the reader must call InfoMessageContent.CREATOR directly; two
         * paragraphs give the int 2 followed by two records.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(content.size)
            content.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<InfoMessage> {
                // Reads the count, then rebuilds that many paragraphs in order; a count of 0
                // yields an empty list.
                override fun createFromParcel(parcel: Parcel): InfoMessage {
                    val contentList = mutableListOf<InfoMessageContent>()
                    repeat(parcel.readInt()) {
                        contentList.add(InfoMessageContent.CREATOR.createFromParcel(parcel))
                    }
                    return InfoMessage(contentList)
                }

                override fun newArray(size: Int): Array<InfoMessage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * parts defaults to null when the JSON omits it, and writeToParcel keeps that null distinct
     * from an empty list.
     */
    @Serializable
    data class InfoMessageContent(
        val paragraph: String,
        val parts: List<PlaceholderPart>? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A flag of 0 marks null parts, while 1 is followed by the size, so an empty list
         * round-trips as flag 1 and size 0. writeParcelable stores each part's class name so
         * readParcelable can find its creator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(paragraph)
            if(parts == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(parts.size)
                parts.forEach { dest.writeParcelable(it, flags) }
            }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<InfoMessageContent> {
                // Mirrors writeToParcel: paragraph, flag, then size and parts only when the flag
                // is non-zero. readParcelable returns nullable values, hence the cast to the
                // non-null element type. A null paragraph read back makes paragraph!! throw.
                override fun createFromParcel(parcel: Parcel): InfoMessageContent {
                    val paragraph = parcel.readString()
                    val hasParts = parcel.readInt() != 0
                    val parts = if (hasParts) {
                        val size = parcel.readInt()
                        @Suppress("UNCHECKED_CAST")
                        (List(size) { parcel.readParcelable<PlaceholderPart>(InfoMessageContent::class.java.classLoader) } as List<PlaceholderPart>)
                    } else {
                        null
                    }
                    return InfoMessageContent(paragraph!!, parts)
                }

                override fun newArray(size: Int): Array<InfoMessageContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class Subject(
        val id: Int,
        val fields: List<Field> = emptyList(),
        val infoMessage: InfoMessage? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes id, field count, each field inline, then a flag and the info message. let returns
         * the Unit result of writeToParcel, which is never null, so the elvis branch writes 0 only
         * when infoMessage is null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeInt(fields.size)
            fields.forEach { it.writeToParcel(dest, flags) }
            infoMessage?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Subject> {
                // Reads id, the field count and fields, then the flag; the info message is read
                // only when the flag is non-zero, matching the write order.
                override fun createFromParcel(parcel: Parcel): Subject {
                    val id = parcel.readInt()

                    val fields = mutableListOf<Field>()
                    repeat(parcel.readInt()) {
                        fields.add(Field.CREATOR.createFromParcel(parcel))
                    }

                    val infoMessage = if (parcel.readInt() != 0) {
                        InfoMessage.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }

                    return Subject(id, fields, infoMessage)
                }

                override fun newArray(size: Int): Array<Subject?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * validationRules, activeValue, activeIndex, selectType and options default to null, so JSON
     * may omit them; the other properties have no default and must be present.
     */
    @Serializable
    data class Field(
        val fieldName: String,
        val isRequired: Boolean,
        val isValid: Boolean,
        val isTouched: Boolean,
        val isHidden: Boolean,
        val type: Type,
        val validationRules: String? = null,
        val fieldValue: String,
        val fieldLabel: String,
        val activeValue: String? = null,
        val activeIndex: Int? = null,
        val selectType: String? = null,
        val options: List<Option>? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Booleans become 1/0 ints. type is stored by its enum constant name, for example
         * DATE_PICKER rather than the serial name datePicker. Nullable strings go straight to
         * writeString, but activeIndex and options need a presence flag before their values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fieldName)
            dest.writeInt(if (isRequired) 1 else 0)
            dest.writeInt(if (isValid) 1 else 0)
            dest.writeInt(if (isTouched) 1 else 0)
            dest.writeInt(if (isHidden) 1 else 0)
            dest.writeString(type.name)
            dest.writeString(validationRules)
            dest.writeString(fieldValue)
            dest.writeString(fieldLabel)
            dest.writeString(activeValue)
            if (activeIndex != null) {
                dest.writeInt(1)
                dest.writeInt(activeIndex)
            } else {
                dest.writeInt(0)
            }
            dest.writeString(selectType)
            if (options != null) {
                dest.writeInt(1)
                dest.writeInt(options.size)
                options.forEach { option -> option.writeToParcel(dest, flags) }
            } else {
                dest.writeInt(0)
            }
        }

        companion object {

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Field> {
                // Values are read in the same order they were written. The !! on the required
                // strings throws if a null was stored, and Type.valueOf throws for a name that
                // matches no constant.
                override fun createFromParcel(parcel: Parcel): Field {
                    val fieldName = parcel.readString()!!
                    val isRequired = parcel.readInt() != 0
                    val isValid = parcel.readInt() != 0
                    val isTouched = parcel.readInt() != 0
                    val isHidden = parcel.readInt() != 0

                    val typeName = parcel.readString()
                    val type = Type.valueOf(typeName!!)

                    val validationRules = parcel.readString()
                    val fieldValue = parcel.readString()!!
                    val fieldLabel = parcel.readString()!!
                    val activeValue = parcel.readString()

                    // Flag 1 followed by 3 gives activeIndex 3; flag 0 gives null, and no second
                    // int is consumed.
                    val activeIndex = if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    }
                    val selectType = parcel.readString()

                    // The option count is read only after a non-zero flag, then each option is
                    // rebuilt inline via Option.CREATOR.
                    val options = if (parcel.readInt() != 0) {
                        val optionsCount = parcel.readInt()
                        List(optionsCount) { Option.CREATOR.createFromParcel(parcel) }
                    } else {
                        null
                    }
                    return Field(
                        fieldName,
                        isRequired,
                        isValid,
                        isTouched,
                        isHidden,
                        type,
                        validationRules,
                        fieldValue,
                        fieldLabel,
                        activeValue,
                        activeIndex,
                        selectType,
                        options
                    )
                }

                override fun newArray(size: Int): Array<Field?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class Option(
        val value: String,
        val label: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes value then label; createFromParcel reads them in that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(label)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Option> {
                // Both strings are asserted non-null, so a parcel holding a null here throws.
                override fun createFromParcel(parcel: Parcel): Option {
                    val value = parcel.readString()!!
                    val label = parcel.readString()!!
                    return Option(value, label)
                }

                override fun newArray(size: Int): Array<Option?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * The defaults mean that missing common or subjects keys decode as empty lists rather than
     * failing.
     */
    @Serializable
    data class Content(
        val common: List<Field> = emptyList(),
        val subjects: List<Subject> = emptyList(),
    )

    /**
     * SerialName ties each JSON string, such as "checkBox", to its constant, while parcels use the
     * constant name instead.
     */
    @Serializable
    enum class Type {
        @SerialName("radio") RADIO,
        @SerialName("input") INPUT,
        @SerialName("select") SELECT,
        @SerialName("datePicker") DATE_PICKER,
        @SerialName("textArea") TEXT_AREA,
        @SerialName("checkBox") CHECK_BOX,
    }
}
