/*
 * Report of one user by id, with its chosen abuse categories.
 */
package com.rennevex.parrotone.models

data class ReportUserData(val userId: String, val abuseCategories: List<AbuseCategory>) :
    ReportData()
