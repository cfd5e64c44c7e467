/*
 * Plugs the app's GlideConfiguration into Glide's startup. One instance wraps one configuration
 * and forwards the options, the component registration and the manifest-parsing answer to it.
 * Glide also gets the request manager factory from this class, which is what lets GlideApp cast
 * Glide.with results to AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.rennevex.parrotone.GlideConfiguration;
import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by name at its first use: it hands the app's options to
 * GlideConfiguration and makes Glide build AppRequestManager instances.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final GlideConfiguration appGlideModule;

  /**
   * One GlideConfiguration per module instance, reused by every forwarded call below.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new GlideConfiguration();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set, so no library module class is excluded.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // A new factory per call; it holds no state.
    return new GeneratedRequestManagerFactory();
  }
}
