// Stand-in: Play services' task success listener under the shrunk name the code uses; hands on to
// com.google.android.gms.tasks.OnSuccessListener.
package K2

import com.google.android.gms.tasks.OnSuccessListener

interface g_2 : OnSuccessListener<Any?>
