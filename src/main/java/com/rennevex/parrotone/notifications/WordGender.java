/*
 * Three gender options, each carrying a fixed int code that getValue() returns.
 */
package com.rennevex.parrotone.notifications;

/**
 * Values 0 to 2 follow declaration order.
 */
public enum WordGender {
   WOMEN(0),
   MEN(1),
   ALL(2);

   /**
    * Final, and set once by the constructor.
    */
   private final int value;

   WordGender(int value) {
      this.value = value;
   }

   /**
    * Use this value rather than ordinal() when storing.
    */
   public final int getValue() {
      return this.value;
   }
}
