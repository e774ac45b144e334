/*
 * Holds a price filter: the chosen min and max, the slider's bounds, optional price types that
 * each carry a rate, and a full-price flag. getOutput turns the bounds and choices that are set
 * into search parameters. The obtain and calculate methods multiply stored amounts by the active
 * type's rate for display, and setValuesAndAdjustByRate divides slider input by that rate before
 * storing it. Changing the active type with setActivePriceType therefore rescales every value
 * these methods return. The filter and its nested parts are written to a Parcel and rebuilt from
 * it in one fixed field order.
 */
package com.teldevo.shared.common.model.filters

import math.ModuleSizeCalculator
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.teldevo.shared.common.search.SearchParamsKey

data class PriceFilter(
    private val name: String? = null,
    var active: Boolean = false,
    var values: Values?,
    val sliderRanges: Values? = null,
    var priceType: List<PriceType>? = null,
    var showFullPrice: Boolean? = null
) : Filter, Parcelable {
    /** [active] under the name the filters screen gives it. */
    var isActive: Boolean
        /**
         * The JvmName annotations keep these accessors from clashing on the JVM with the getter
         * and setter generated for active.
         */
        @JvmName("isActiveFilter") get() = active
        @JvmName("setActiveFilter") set(value) {
            active = value
        }

    /**
     * A bound is sent only when it narrows the slider range, so a range at full width adds no
     * price parameter; amount and currency are joined, e.g. min 50 and "EUR" give "50EUR".
     */
    override fun getOutput(): List<FilterOutput> {
        val outputs = mutableListOf<FilterOutput>()

        if (hasMinValueSet()) {
            outputs.add(FilterOutput("minPricePerNight", "${values!!.min}${values!!.currency}"))
        }
        if (hasMaxValueSet()) {
            outputs.add(FilterOutput("maxPricePerNight", "${values!!.max}${values!!.currency}"))
        }
        // Only the first active type counts, and an empty type string adds nothing.
        getActivePriceType()?.let { priceType ->
            if (!TextUtils.isEmpty(priceType.type)) {
                outputs.add(FilterOutput("pricetype", priceType.type))
            }
        }
        // A null flag adds nothing; true and false become "1" and "0".
        showFullPrice?.let { value ->
            outputs.add(FilterOutput(SearchParamsKey.SHOW_FULL_PRICE.value, if (value) "1" else "0"))
        }
        return outputs
    }

    /**
     * These compare raw stored amounts, not rate-scaled ones; e.g. slider min 0 with values.min 0
     * is not set, while values.min 20 is.
     */
    fun hasMinValueSet() = (values?.min != null) && (sliderRanges?.min != null) && (values!!.min!! > sliderRanges.min!!)
    fun hasMaxValueSet() = (values?.max != null) && (sliderRanges?.max != null) && (values!!.max!! < sliderRanges.max!!)

    fun hasPriceType() = priceType != null && priceType!!.isNotEmpty()

    /**
     * Null when there are no types or none is marked active.
     */
    fun getActivePriceType() = if (hasPriceType()) priceType!!.find { it.active } else null

    /**
     * Works in rate-scaled units and keeps the max start at least one above the slider min, e.g.
     * slider 0..100 with current max 0 gives 1.
     */
    fun calculateMaxStartValue(): Int {
        val min = obtainSliderRangeMinValue()
        val max = obtainSliderRangeMaxValue()
        val currentMax = obtainCurrentMaxValue()
        val maxStartValue = minOf(currentMax, max)
        return if (maxStartValue <= min) {
            min + 1
        } else {
            maxStartValue
        }
    }

    /**
     * Mirror of the max case, e.g. slider 0..100 with current min 150 gives 99.
     */
    fun calculateMinStartValue(): Int {
        val min = obtainSliderRangeMinValue()
        val max = obtainSliderRangeMaxValue()
        val currentMin = obtainCurrentMinValue()
        val minStartValue = maxOf(currentMin, min)
        return if (minStartValue >= max) {
            max - 1
        } else {
            minStartValue
        }
    }

    /**
     * Missing amounts fall back to 1 for maxima and 0 for minima, then the product with the rate
     * goes through ModuleSizeCalculator.roundToInt.
     */
    fun obtainCurrentMaxValue(): Int = ModuleSizeCalculator.roundToInt((values?.max ?: 1).times(obtainPriceRate()))
    fun obtainCurrentMinValue(): Int = ModuleSizeCalculator.roundToInt((values?.min ?: 0).times(obtainPriceRate()))
    fun obtainSliderRangeMaxValue(): Int = ModuleSizeCalculator.roundToInt((sliderRanges?.max ?: 1).times(obtainPriceRate()))
    fun obtainSliderRangeMinValue(): Int = ModuleSizeCalculator.roundToInt((sliderRanges?.min ?: 0).times(obtainPriceRate()))
    /**
     * Half the scaled slider max, capped at 5, e.g. max 6 gives 3.0 and max 400 gives 5.0.
     */
    fun obtainSliderSteps(): Float = (obtainSliderRangeMaxValue() / 2.0F).coerceAtMost(5.0F)

    /**
     * Rate 1 when no type is active, so scaled and stored amounts are equal.
     */
    private fun obtainPriceRate(): Float = getActivePriceType()?.rate ?: 1.0F

    data class Values(
        var min: Int? = null,
        var max: Int? = null,
        var currency: String? = null
    ) : Parcelable {
        /**
         * Each nullable Int is preceded by a presence flag where 0 means null, in the same order
         * writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (min == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(min!!)
            }
            if (max == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(max!!)
            }
            parcel.writeString(currency)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Values> {
                override fun createFromParcel(parcel: Parcel) = Values(parcel)

                override fun newArray(size: Int) = arrayOfNulls<Values>(size)
            }
        }
    }

    data class PriceType(
        val type: String,
        val label: String,
        val rate: Float,
        var active: Boolean
    ) : Parcelable {
        /**
         * The !! calls rely on type and label having been written by writeToParcel, where both are
         * non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readFloat(),
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(label)
            parcel.writeFloat(rate)
            parcel.writeInt(if (active) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Maps the two known keys to camel case and passes any other type through unchanged.
         */
        val typeFoTracking: String
            get() = when (type) {
                "total_price" -> "totalPrice"
                "per_night" -> "perNight"
                else -> type
            }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PriceType> {
                override fun createFromParcel(parcel: Parcel) = PriceType(parcel)

                override fun newArray(size: Int) = arrayOfNulls<PriceType>(size)
            }
        }

        override fun toString(): String = this.label
    }

    /**
     * Without price types nothing changes, not even active. Otherwise every type is cleared and
     * the given one marked, so it must be an element of the list for getActivePriceType to find
     * it; passing null leaves none active and makes the filter inactive.
     */
    fun setActivePriceType(activePriceType: PriceType?) {
        if (hasPriceType()) {
            priceType!!.forEach { priceType ->
                priceType.active = false
            }
            activePriceType?.active = true
            active = activePriceType != null
        }
    }

    // Clamps to the slider range and converts back from the active price rate.
    fun setValuesAndAdjustByRate(minValue: Int, maxValue: Int) {
        // Input is in rate-scaled units: it is clamped to the scaled slider bounds and then
        // divided by the rate. For example, with rate 0.5 and a scaled range of 0..100, an input
        // of 120 is clamped to 100, and roughly 200 is stored. values must already be non-null.
        val factor = obtainPriceRate()
        val rateMinValue = if (minValue <= obtainSliderRangeMinValue()) obtainSliderRangeMinValue() else minValue
        val rateMaxValue = if (maxValue >= obtainSliderRangeMaxValue()) obtainSliderRangeMaxValue() else maxValue

        values!!.run {
            this.min = ModuleSizeCalculator.roundToInt(rateMinValue / factor)
            this.max = ModuleSizeCalculator.roundToInt(rateMaxValue / factor)
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: the name, the active flag, then each nullable
     * part behind a presence int, with price types as a count followed by that many entries.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt() != 0,
        if (source.readInt() == 0) null else Values.CREATOR.createFromParcel(source),
        if (source.readInt()==0) null else Values.CREATOR.createFromParcel(source),
        if (source.readInt()==0) null else ArrayList<PriceType>().apply {
            repeat(source.readInt()) { add(PriceType.CREATOR.createFromParcel(source)) }
        },
        if (source.readInt()==0) null else source.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeInt((if (active) 1 else 0))
        if (values == null) {
            writeInt(0)
        } else {
            writeInt(1)
            values!!.writeToParcel(dest, flags)
        }
        if (sliderRanges == null) {
            writeInt(0)
        } else {
            writeInt(1)
            sliderRanges.writeToParcel(dest, flags)
        }
        if (priceType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(priceType!!.size)
            priceType!!.forEach { priceType ->
                priceType.writeToParcel(dest, flags)
            }
        }
        if (showFullPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (showFullPrice!!) 1 else 0)
        }
        // The with block's last expression must be Unit to match writeToParcel's return type.
        Unit
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceFilter> {
            override fun createFromParcel(source: Parcel) = PriceFilter(source)

            override fun newArray(size: Int) = arrayOfNulls<PriceFilter?>(size)
        }

        /**
         * The inactive argument is passed as active unchanged. sliderRanges stays null, so
         * hasMinValueSet and hasMaxValueSet return false and getOutput emits no price bounds for
         * such a filter.
         */
        fun from(valueRange: Values, inactive: Boolean) = PriceFilter(
            active = inactive,
            values = valueRange
        )
    }
}
