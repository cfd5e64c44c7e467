/*
 * Sealed base for report details, so a when over its subclasses can be exhaustive.
 */
package com.rennevex.parrotone.models

sealed class ReportData
