package com.teldevo.minoza

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

/** The "chat" error category of the live chat, valued like [com.teldevo.logging.AppErrorCategory]'s. */
class ChatErrorCategory private constructor() {

    companion object : ErrorCategory {
        override val value: String = "chat"

        val configuration: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    }
}
