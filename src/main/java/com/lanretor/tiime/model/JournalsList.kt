package com.lanretor.tiime.model

/**
 * Represent a list of [Journal]s
 */
data class JournalsList(val journals: List<Journal>)
