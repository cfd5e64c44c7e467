/*
 * Callback that receives a batch of items of T or any subtype.
 */
package com.rennevex.parrotone.contacts.adapter;

import java.util.List;

public interface ItemsListener<T> {
    void onItems(List<? extends T> items);
}
