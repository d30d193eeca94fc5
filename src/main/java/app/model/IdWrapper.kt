package app.model

/**
 * Sends an id as the JSON object { "id": ... }.
 */
data class IdWrapper(val id: Long)
