package util

/** Bit flag checks. */
object HintsUtil {
    /** True when all bits of [flag] are set in [flags]; a zero [flag] is never set. */
    fun hasFlag(flags: Int, flag: Int): Boolean = flag != 0 && flags and flag == flag
}
