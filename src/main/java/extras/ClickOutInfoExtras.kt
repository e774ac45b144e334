package extras

import android.os.Bundle
import androidx.core.os.bundleOf
import com.teldevo.shared.common.model.ClickOutInfo

/** The click-out a screen was opened for, carried in its intent's extras. */
class ClickOutInfoExtras private constructor(val info: ClickOutInfo?) {
    companion object {
        private const val EXTRA_INFO = "click_out_info"

        fun create(info: ClickOutInfo): Bundle = bundleOf(EXTRA_INFO to info)

        fun retrieve(extras: Bundle): ClickOutInfoExtras = ClickOutInfoExtras(extras.getParcelable(EXTRA_INFO))
    }
}
