// Stand-in for ScrollingPagerIndicator of the ru.tinkoff.scrollingpagerindicator library, which no configured registry serves.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingPagerIndicator extends View {
    private int visibleDotThreshold = 2;
    private int currentPosition;
    private RecyclerView recyclerView;

    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleDotThreshold(int visibleDotThreshold) {
        this.visibleDotThreshold = visibleDotThreshold;
        invalidate();
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        invalidate();
    }

    public void reattach() {
        if (recyclerView != null) {
            attachToRecyclerView(recyclerView);
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }
}
