package com.rennevex.parrotone.contact.list

/**
 * Base of every row type the contact list shows; abstract rather than sealed so the Java
 * NamedSection row can extend it.
 */
abstract class ListItem : com.rennevex.parrotone.contacts.adapter.ListItem
