package com.rennevex.parrotone.ui.contacts;

/**
 * Members injector for ContactsFragment.
 */
public interface ContactsSubcomponent extends h.a.b<ContactsFragment> {

    interface Builder extends h.a.b.b_2<ContactsFragment> {
    }

}
