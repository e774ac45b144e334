package app.injection

import android.content.Context

/** Hands out the context it was built with, for parts that are built before their screen. */
class ContextHolder(val context: Context)
