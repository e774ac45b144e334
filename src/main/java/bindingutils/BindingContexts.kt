package bindingutils

import android.content.Context
import androidx.viewbinding.ViewBinding

/** The context of [binding]'s views. */
fun contextOf(binding: ViewBinding): Context = binding.root.context
