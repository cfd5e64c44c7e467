package com.rennevex.parrotone.ui.contacts.details;

/**
 * Members injector for ContactDetailsActivity.
 */
public interface ContactDetailsSubcomponent extends h.a.b<ContactDetailsActivity> {

    interface Builder extends h.a.b.b_2<ContactDetailsActivity> {
    }

}
