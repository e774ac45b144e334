package ui.modifier

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.Dp

/**
 * Each call appends to the current chain, so order matters: an earlier size call constrains every
 * later one.
 */
interface SizeModifier : ChainedModifier {
    /**
     * Dp.Unspecified leaves that bound as the parent gave it.
     */
    fun SizeModifier.widthIn(minWidth: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified): SizeModifier {
        return updateModifier {
            it.widthIn(minWidth, maxWidth)
        }
    }

    fun SizeModifier.heightIn(minHeight: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified): SizeModifier {
        return updateModifier {
            it.heightIn(minHeight, maxHeight)
        }
    }

    /**
     * Minimums apply only where incoming constraints leave that dimension unbounded, so inside a
     * fixed-size parent this has no effect.
     */
    fun SizeModifier.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): SizeModifier {
        return updateModifier {
            it.defaultMinSize(minWidth, minHeight)
        }
    }

    fun SizeModifier.sizeIn(
        minWidth: Dp = Dp.Unspecified,
        minHeight: Dp = Dp.Unspecified,
        maxWidth: Dp = Dp.Unspecified,
        maxHeight: Dp = Dp.Unspecified
    ): SizeModifier {
        return updateModifier {
            it.sizeIn(minWidth, minHeight, maxWidth, maxHeight)
        }
    }

    /**
     * fraction scales the incoming maximum: 0.5f of a 400dp maximum gives 200dp.
     */
    fun SizeModifier.fillMaxSize(fraction: Float = 1f): SizeModifier {
        return updateModifier {
            it.fillMaxSize(fraction)
        }
    }

    fun SizeModifier.fillMaxWidth(fraction: Float = 1f): SizeModifier {
        return updateModifier {
            it.fillMaxWidth(fraction)
        }
    }

    fun SizeModifier.fillMaxHeight(fraction: Float = 1f): SizeModifier {
        return updateModifier {
            it.fillMaxHeight(fraction)
        }
    }

    fun SizeModifier.height(height: Dp): SizeModifier {
        return updateModifier {
            it.height(height)
        }
    }

    fun SizeModifier.size(size: Dp): SizeModifier {
        return updateModifier {
            it.size(size)
        }
    }

    fun SizeModifier.size(width: Dp, height: Dp): SizeModifier {
        return updateModifier {
            it.size(width, height)
        }
    }

    fun SizeModifier.width(width: Dp): SizeModifier {
        return updateModifier {
            it.width(width)
        }
    }

    /**
     * Width comes from the content's intrinsic min or max width, not from the parent.
     */
    fun SizeModifier.width(intrinsicSize: IntrinsicSize): SizeModifier {
        return updateModifier {
            it.width(intrinsicSize)
        }
    }

    fun SizeModifier.height(intrinsicSize: IntrinsicSize): SizeModifier {
        return updateModifier {
            it.height(intrinsicSize)
        }
    }

    /**
     * Ignores the parent's height constraints, so content may exceed them.
     */
    fun SizeModifier.requiredHeight(intrinsicSize: IntrinsicSize): SizeModifier {
        return updateModifier {
            it.requiredHeight(intrinsicSize)
        }
    }
}
