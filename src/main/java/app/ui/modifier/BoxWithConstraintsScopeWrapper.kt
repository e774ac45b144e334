package app.ui.modifier

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * A scope for BoxWithConstraints.
 *
 * Wraps the Compose BoxWithConstraintsScope interface and keeps the values it reported on creation.
 *
 * @param boxWithConstraintsScope The Compose BoxWithConstraintsScope.
 */
public class BoxWithConstraintsScopeWrapper(private val boxWithConstraintsScope: BoxWithConstraintsScope) {
        /**
         * All five values are read once, when the wrapper is built, and never refreshed. Later
         * changes in the wrapped scope are not seen until a new wrapper is created.
         */
        public val constraints: Constraints = boxWithConstraintsScope.constraints
        public val minWidth: Dp = boxWithConstraintsScope.minWidth
        public val maxWidth: Dp = boxWithConstraintsScope.maxWidth
        public val minHeight: Dp = boxWithConstraintsScope.minHeight
        public val maxHeight: Dp = boxWithConstraintsScope.maxHeight
}
