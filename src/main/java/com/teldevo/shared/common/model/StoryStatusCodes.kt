package com.teldevo.shared.common.model

/** Status codes the server gives a [Story]. */
object StoryStatusCodes {
    /** The story was built completely and can be shown. */
    const val SUCCESS = 200
}
