package M4

import android.view.View
import androidx.databinding.DataBindingComponent
import app.ui.databinding.FrontDoorBinding

/**
 * Data binding of htg_front_door_fragment.xml, the compact layout of the front door.
 */
class HtgFrontDoorFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    FrontDoorBinding(bindingComponent, root)
