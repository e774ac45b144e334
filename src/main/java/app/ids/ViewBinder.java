/*
 * Single-method contract that receives an Android Context and the View to bind.
 */
package app.ids;

import android.content.Context;
import android.view.View;

public interface ViewBinder {
    void bindView(Context context, View view);
}
