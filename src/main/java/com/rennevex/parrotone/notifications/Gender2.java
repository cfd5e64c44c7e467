package com.rennevex.parrotone.notifications;

/**
 * Values 0 to 2 follow declaration order.
 */
public enum Gender2 {
   WOMEN(0),
   MEN(1),
   ALL(2);

   private final int value;

   Gender2(int value) {
      this.value = value;
   }

   /**
    * Use this value rather than ordinal() when storing.
    */
   public final int getValue() {
      return this.value;
   }
}
