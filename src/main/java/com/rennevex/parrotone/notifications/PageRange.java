/*
 * Tracks a zero-based page counter and reports the start and end of the current page. With step
 * 20, the first page prints 0-20, and after one step() it prints 20-40.
 */
package com.rennevex.parrotone.notifications;

public final class PageRange {
   private int value;
   private final int step;

   public final int getStart() {
      return this.value * this.step;
   }

   public final int getEnd() {
      return (this.value + 1) * this.step;
   }

   public final void step() {
      ++this.value;
   }

   @Override
   public String toString() {
      return this.getStart() + "-" + this.getEnd();
   }

   public PageRange(int step) {
      this.step = step;
   }
}
