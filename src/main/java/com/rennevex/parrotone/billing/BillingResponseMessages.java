/*
 * Fixed map from billing response codes to their names, exposed both as a public field and through
 * a getter that returns the same map. A code absent from it, such as 12, gives null from get.
 */
package com.rennevex.parrotone.billing;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class BillingResponseMessages {
    public static final Map<Integer, String> messagesByCode = MapsKt.mapOf(new Pair<>(0, "OK"), new Pair<>(-1, "SERVICE_DISCONNECTED"), new Pair<>(2, "SERVICE_UNAVAILABLE"), new Pair<>(3, "BILLING_UNAVAILABLE"), new Pair<>(4, "ITEM_UNAVAILABLE"), new Pair<>(5, "DEVELOPER_ERROR"), new Pair<>(6, "ERROR"), new Pair<>(1, "USER_CANCELED"), new Pair<>(-2, "FEATURE_NOT_SUPPORTED"), new Pair<>(7, "ITEM_ALREADY_OWNED"), new Pair<>(8, "ITEM_NOT_OWNED"));

    public static final Map<Integer, String> getMessagesByCode() {
        return messagesByCode;
    }
}
