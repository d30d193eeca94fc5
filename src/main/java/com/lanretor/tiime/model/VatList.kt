/*
 * Wraps the VAT rates in a mutable list, empty by default.
 */
package com.lanretor.tiime.model

data class VatList(var vatRates: MutableList<Vat> = ArrayList())
