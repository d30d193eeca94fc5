/*
 * Wraps a list of Client objects in a single value.
 */
package com.lanretor.tiime.model

data class ClientsList (val clients: List<Client>)
