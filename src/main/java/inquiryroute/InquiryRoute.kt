package inquiryroute

import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.ui.screens.inquiry.OnsiteInquiryActivity
import extras.ClickOutInfoExtras
import kotlinx.parcelize.Parcelize

/** The on-site inquiry form of the click-out [Params.info]: a message to the offer's owner. */
class InquiryRoute(private val params: Params) : BaseRoute() {

    @Parcelize
    data class Params(val info: ClickOutInfo) : Parcelable

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, OnsiteInquiryActivity::class.java).putExtras(ClickOutInfoExtras.create(params.info)))
    }
}
