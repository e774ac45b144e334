package pdf

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.navigation3.BaseRoute

/** Asks the user where to save a booking's PDF, named [fileName]; the answer comes to the launcher. */
class ChooseBookingPdfSaveLocationRoute(private val fileName: String) : BaseRoute() {

    override fun isForResult(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun navigateForResult(context: Context, launcher: ActivityResultLauncher<*>) {
        (launcher as ActivityResultLauncher<Intent>).launch(
            Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_TITLE, fileName),
        )
    }
}
