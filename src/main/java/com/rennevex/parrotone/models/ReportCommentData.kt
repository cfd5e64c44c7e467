/*
 * Report details for one comment, pairing its id with a list of abuse categories.
 */
package com.rennevex.parrotone.models

data class ReportCommentData(
    val commentId: Long,
    val abuseCategories: List<AbuseCategory>) : ReportData()
