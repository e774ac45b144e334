package app.interfaces

import com.teldevo.shared.common.model.SharedDataId

/**
 * Data shared between the screens of one activity, by key.
 */
interface SharedDataProvider<T> {
    operator fun get(key: SharedDataId): T
}
