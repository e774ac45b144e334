package com.teldevo.shared.common.model

/**
 * The signed-in account as the session stores it.
 */
data class User(
    val email: String,
    val userId: String,
    val userName: String
)
