// RxRecyclerView of RxBinding (com.jakewharton.rxbinding3:rxbinding-recyclerview) under the shrunk
// name the code uses.
package zd;

import androidx.recyclerview.widget.RecyclerView;
import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import io.reactivex.Observable;

public final class c_2 {
    private c_2() {
    }

    /** Scroll state changes of the list (RecyclerView.SCROLL_STATE_*), until disposed. */
    public static Observable<Integer> a(RecyclerView recyclerView) {
        return RxRecyclerView.scrollStateChanges(recyclerView);
    }
}
