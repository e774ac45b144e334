// Stands in for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions) under its shrunk name.
package x0;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class f_2 extends RequestOptions {
    /** centerCrop() */
    public f_2 c() {
        return (f_2) centerCrop();
    }

    /** autoClone() */
    public f_2 b() {
        return (f_2) autoClone();
    }

    /** priority(Priority) */
    public f_2 g0(Priority priority) {
        return (f_2) priority(priority);
    }

    /** placeholder(int) */
    public f_2 e0(int resourceId) {
        return (f_2) placeholder(resourceId);
    }

    /** error(int) */
    public f_2 j(int resourceId) {
        return (f_2) error(resourceId);
    }
}
