/*
 * Adapts a plain function to a LiveData Observer, calling it with each changed value.
 */
package searchscreen

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
