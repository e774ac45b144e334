/*
 * Yields chars from first to last inclusive, moving by step over their integer codes. Iteration
 * stops only when the running code equals last's code, so last must be reachable from first in
 * whole steps.
 */
package ranges

internal class CharProgressionIterator(first: Char, last: Char, private val step: Int) : CharIterator() {
    private val finalElement: Int = last.code
    /**
     * Empty when step points away from last, for example 'c' to 'a' with step 1.
     */
    private var hasNextElement: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNextElement) first.code else finalElement

    override fun hasNext(): Boolean = hasNextElement

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNextElement) throw NoSuchElementException()
            hasNextElement = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
