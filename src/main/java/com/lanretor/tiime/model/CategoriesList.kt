/*
 * Wraps a list of categories so it can travel as one object.
 */
package com.lanretor.tiime.model

data class CategoriesList(
    val categories: List<Category>
)
