package com.lanretor.tiime.model

/**
 * The body of an API error response.
 */
data class ApiError(val code: String? = null, val message: String? = null)
