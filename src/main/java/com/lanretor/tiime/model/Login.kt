/*
 * Holds one account's session token, company legal and tax details and access level as mutable
 * properties, each defaulting to zero or null so an instance can be built empty and filled in
 * afterwards.
 */
package com.lanretor.tiime.model

import androidx.annotation.StringDef
import java.math.BigDecimal

data class Login(
    var id: Long = 0,
    var token: String? = null,
    var displayName: String? = null,
    var siret: String? = null,
    var nafCode: String? = null,
    var intracomNumber: String? = null,
    var rcsCity: String? = null,
    var capital: BigDecimal? = null,
    var legalForm: String? = null,
    var vatRegime: String? = null,
    var vatRegimeCode: String? = null,
    var login: String? = null,
    @Access var access: String? = null,
    var company: Company? = null
) {

    /**
     * Source retention with StringDef lets Android lint flag any string other than the two codes
     * assigned to access; nothing is checked at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(ACCESS_EMPLOYEE, ACCESS_DIRECTOR)
    annotation class Access

    companion object {
        const val ACCESS_EMPLOYEE = "C"
        const val ACCESS_DIRECTOR = "D"
        const val VAT_REGIME_NO_VAT = "SS"
    }
}
