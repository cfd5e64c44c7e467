/*
 * Report of one post by id, with its chosen abuse categories.
 */
package com.rennevex.parrotone.models

data class ReportPostData(val postId: Long, val abuseCategories: List<AbuseCategory>) :
    ReportData()
