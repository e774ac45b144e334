package com.teldevo.shared.common.errors.exceptions.webservices

/** The server answered, but with errors or without the data asked for; [message] says which. */
class ApiException(message: String) : Exception(message)
