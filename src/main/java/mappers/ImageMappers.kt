package mappers

import com.teldevo.shared.common.model.Image

/** An image address as an image, the same address for each size. */
fun String.toImage(): Image = Image(this, this, this)
