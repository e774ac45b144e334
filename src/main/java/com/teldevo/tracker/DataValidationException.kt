package com.teldevo.tracker

/**
 * An event lacks data its schema requires, so it cannot be sent.
 */
class DataValidationException(message: String) : Exception(message)
