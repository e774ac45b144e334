// Stand-in: Play services' task failure listener under the shrunk name the code uses; hands on to
// com.google.android.gms.tasks.OnFailureListener.
package K2

import com.google.android.gms.tasks.OnFailureListener

interface f_2 : OnFailureListener {
    fun b(e: Exception)

    override fun onFailure(e: Exception) = b(e)
}
