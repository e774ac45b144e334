/*
 * Small max and min helpers over one or more numbers.
 */
package util.math

/**
 * Starts from f and folds in each extra value, so with no extras it returns f; a NaN anywhere
 * makes the result NaN.
 */
fun maxFloat(f: Float, vararg other: Float): Float {
    var result = f
    for (x in other) {
        result = Math.max(result, x)
    }
    return result
}

fun maxInt(i: Int, vararg other: Int): Int {
    var result = i
    for (x in other) {
        result = Math.max(result, x)
    }
    return result
}

/**
 * On equal values, a is returned.
 */
fun <T : Comparable<T>> max(a: T, b: T): T {
    return if (a >= b) a else b
}

fun min(f: Float, vararg other: Float): Float {
    var result = f
    for (x in other) {
        result = Math.min(result, x)
    }
    return result
}
