/*
 * Turns an abuse category DTO into an app model that pairs the server id with a label string
 * resource and an AbuseCategoryType. The DTO's string key picks the case, and the companion's
 * private constants are the only keys recognised.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.models.dto.AbuseCategoryDto
import com.hachi.parrotone.R

/**
 * key holds the DTO's numeric id, not its string key, and is 0 when the DTO has no id.
 */
data class AbuseCategory(
        val key: Int,
        val nameRes: Int,
        val type: AbuseCategoryType) {
    companion object {
        /**
         * Keys are compared by exact, case-sensitive string equality, so "Spam" would not match
         * spam_key.
         */
        private const val inappropriate_content_key = "inappropriate_content"
        private const val dangerous_content_key = "dangerous_content"
        private const val explicit_sexual_content_key = "explicit_sexual_content"
        private const val explicit_violent_content_key = "explicit_violent_content"
        private const val malicious_content_key = "malicious_content"
        private const val spam_key = "spam"
        private const val other_key = "other"

        /**
         * Returns null for any key other than the seven constants, so callers must drop or handle
         * unknown categories and cannot expect one result per DTO.
         */
        fun createFromDto(abuseCategoryDto: AbuseCategoryDto): AbuseCategory? {
            when (abuseCategoryDto.key) {
                inappropriate_content_key -> {
                    // A missing id falls back to 0, so several categories without ids would all
                    // share key 0.
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_content, AbuseCategoryType.InappropriateContent)
                }
                dangerous_content_key -> {
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_dangerous_content, AbuseCategoryType.DangerousContent)
                }
                explicit_sexual_content_key -> {
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_sexual_content, AbuseCategoryType.ExplicitSexualContent)
                }
                explicit_violent_content_key -> {
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_violent_content, AbuseCategoryType.ExplicitViolentContent)
                }
                malicious_content_key -> {
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_malicious_content, AbuseCategoryType.MaliciousContent)
                }
                spam_key -> {
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_spam, AbuseCategoryType.Spam)
                }
                other_key -> {
                    return AbuseCategory(abuseCategoryDto.id
                            ?: 0, R.string.wall_report_other, AbuseCategoryType.Other)
                }
                else -> return null
            }
        }
    }
}
