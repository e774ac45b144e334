// Stand-in for GravitySnapHelper (com.github.rubensousa:gravitysnaphelper), which no configured registry serves: snaps lists to an item edge.
package Df;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class d_2 extends LinearSnapHelper {
    private final g_2 gravity;
    private final int maxFlingItems;
    private final int flingVelocity;

    public d_2(g_2 gravity, int maxFlingItems, int flingVelocity) {
        this.gravity = gravity;
        this.maxFlingItems = maxFlingItems;
        this.flingVelocity = flingVelocity;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION || Math.abs(velocityX) < flingVelocity) {
            return target;
        }
        android.view.View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return target;
        }
        int current = layoutManager.getPosition(snapView);
        int step = Math.max(-maxFlingItems, Math.min(maxFlingItems, target - current));
        return current + step;
    }
}
