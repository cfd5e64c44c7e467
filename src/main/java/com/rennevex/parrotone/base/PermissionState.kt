/*
 * Five singleton permission states, so a when over them can be exhaustive.
 */
package com.rennevex.parrotone.base

sealed class PermissionState {
    object Pending : PermissionState()
    object Denied : PermissionState()
    object Rejected : PermissionState()
    object Granted : PermissionState()
    object Unknown : PermissionState()
}
