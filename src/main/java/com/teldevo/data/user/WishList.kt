package com.teldevo.data.user

import com.teldevo.shared.common.model.EmptyBody
import io.reactivex.Single

/**
 * The user's wish lists and the offers saved in them.
 */
interface WishList {
    /**
     * Loads the wish lists again. The reload starts at once, so callers may ignore the returned
     * Single, which succeeds when it is done.
     */
    fun refresh(): Single<EmptyBody>
}
