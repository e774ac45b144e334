// Stand-in for RxRecyclerView of RxBinding (com.jakewharton.rxbinding2), which no configured registry serves.
package zd;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import io.reactivex.Observable;

public final class c_2 {
    private c_2() {
    }

    /** Scroll state changes of the list (RecyclerView.SCROLL_STATE_*), until disposed. */
    public static Observable<Integer> a(RecyclerView recyclerView) {
        return Observable.create(emitter -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                    emitter.onNext(newState);
                }
            };
            recyclerView.addOnScrollListener(listener);
            emitter.setCancellable(() -> recyclerView.removeOnScrollListener(listener));
        });
    }
}
