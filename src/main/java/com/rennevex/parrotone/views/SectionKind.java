/*
 * Three plain constants, NONE, HEADER and CONTAINER, carrying no extra data.
 */
package com.rennevex.parrotone.views;

public enum SectionKind {
  NONE,
  HEADER,
  CONTAINER
}
