/*
 * Wraps a list of Transaction entries under the name personals.
 */
package com.lanretor.tiime.model

data class PersonalsList (

        var personals: List<Transaction>
)
