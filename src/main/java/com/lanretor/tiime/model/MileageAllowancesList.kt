/*
 * Wraps a list of trips, empty until one is set.
 */
package com.lanretor.tiime.model

data class MileageAllowancesList(var mileages: List<MileageAllowance> = emptyList())
