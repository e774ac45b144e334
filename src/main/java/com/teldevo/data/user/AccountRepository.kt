package com.teldevo.data.user

/**
 * The signed-in user's account.
 */
interface AccountRepository
