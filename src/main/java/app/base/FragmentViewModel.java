/*
 * Contract that BaseFragment drives: lifecycle callbacks, state save and restore, and result and
 * back handling, plus a route stream from RouteSource.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import routing.RouteSource;

public interface FragmentViewModel extends RouteSource {

    public enum Stage {
        CREATE,
        START,
        RESUME,
        PAUSE,
        DESTROY;

        private static final EnumEntries stageLabels = EnumEntriesKt.enumEntries(Stage.values());
    }

    /**
     * Returns true when the result was consumed, which stops BaseFragment from passing it on.
     */
    boolean handleActivityResult(int i, int i2, Intent intent);

    boolean isFinishing();

    boolean onBackPressed();

    void pause();

    void release();

    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);

    void onResume();

    void onStart();
}
