package M4

import android.view.View
import androidx.databinding.DataBindingComponent
import app.ui.databinding.FrontDoorBinding

/**
 * Data binding of front_door_fragment.xml, the full-screen layout of the front door.
 */
class FrontDoorFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    FrontDoorBinding(bindingComponent, root)
