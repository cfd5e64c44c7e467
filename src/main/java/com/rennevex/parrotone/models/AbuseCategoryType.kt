/*
 * Lists the seven abuse kinds that AbuseCategory.createFromDto can produce.
 */
package com.rennevex.parrotone.models

enum class AbuseCategoryType {
    InappropriateContent,
    DangerousContent,
    ExplicitSexualContent,
    ExplicitViolentContent,
    MaliciousContent,
    Spam,
    Other
}
