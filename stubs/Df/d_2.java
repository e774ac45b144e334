// GravitySnapHelper of com.github.rubensousa:gravitysnaphelper under the shrunk name the code uses:
// snaps a list to the edge its gravity names; a fling faster than flingVelocity moves at most
// maxFlingItems items.
package Df;

import android.view.Gravity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

public class d_2 extends GravitySnapHelper {
    private final int maxFlingItems;
    private final int flingVelocity;

    public d_2(g_2 gravity, int maxFlingItems, int flingVelocity) {
        super(gravity == g_2.START ? Gravity.START : Gravity.END);
        this.maxFlingItems = maxFlingItems;
        this.flingVelocity = flingVelocity;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION || Math.abs(velocityX) < flingVelocity) {
            return target;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return target;
        }
        int current = layoutManager.getPosition(snapView);
        int step = Math.max(-maxFlingItems, Math.min(maxFlingItems, target - current));
        return current + step;
    }
}
