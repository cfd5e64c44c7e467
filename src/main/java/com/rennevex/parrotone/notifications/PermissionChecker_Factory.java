/*
 * Dagger Factory that holds a Context provider and builds a PermissionChecker from it. create() is
 * the static equivalent of the constructor.
 */
package com.rennevex.parrotone.notifications;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PermissionChecker from the injected Context on each get().
 */
public final class PermissionChecker_Factory implements Factory<PermissionChecker> {
   /**
    * Resolved on each get(), so each checker gets whatever Context the graph supplies at that
    * moment.
    */
   private final Provider<Context> context;

   public PermissionChecker_Factory(Provider<Context> context) {
      this.context = context;
   }

   public static PermissionChecker_Factory create(Provider<Context> context) {
      return new PermissionChecker_Factory(context);
   }

   @Override
   public PermissionChecker get() {
      return new PermissionChecker(this.context.get());
   }
}
