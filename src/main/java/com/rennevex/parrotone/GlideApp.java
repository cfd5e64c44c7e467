package com.rennevex.parrotone;

import android.content.Context;
import android.view.View;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

/**
 * Entry point to Glide that returns the app's request manager type, so requests carry
 * AppRequestOptions.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static AppRequestManager with(@NonNull Context context) {
    // This cast only holds while Glide builds its managers through GeneratedRequestManagerFactory.
    return (AppRequestManager) Glide.with(context);
  }

  @NonNull
  public static AppRequestManager with(@NonNull View view) {
    return (AppRequestManager) Glide.with(view);
  }
}
