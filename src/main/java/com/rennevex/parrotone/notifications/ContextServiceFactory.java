package com.rennevex.parrotone.notifications;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PermissionChecker from the injected Context on each get().
 */
public final class ContextServiceFactory implements Factory<PermissionChecker> {
   private final Provider<Context> context;

   public ContextServiceFactory(Provider<Context> context) {
      this.context = context;
   }

   public static ContextServiceFactory create(Provider<Context> context) {
      return new ContextServiceFactory(context);
   }

   @Override
   public PermissionChecker get() {
      return new PermissionChecker(this.context.get());
   }
}
