// Stand-in for the tutorial overlay library Spotlight (com.takusemba:spotlight 1.x, not served), with the members
// the app calls: a dimmed overlay over the activity with a clear hole of each target's shape at its point and the
// target's own overlay view on top; a tap on the dim ends the current target and shows the next, and after the last
// the overlay goes and the listener hears onEnded. Duration and interpolator are kept but nothing is animated.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;
import com.takusemba.spotlight.target.CustomTarget;
import java.util.ArrayList;

public class Spotlight {
    private final Activity activity;
    private ArrayList<? extends CustomTarget> targets = new ArrayList<>();
    private int overlayColor = android.R.color.black;
    private long duration;
    private TimeInterpolator animation;
    private OnSpotlightStateChangedListener listener;
    private OverlayView view;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public <T extends CustomTarget> Spotlight setTargets(ArrayList<T> targets) {
        this.targets = new ArrayList<>(targets);
        return this;
    }

    /** A color resource, as in the library. */
    public Spotlight setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        view = new OverlayView(activity, ContextCompat.getColor(activity, overlayColor));
        view.setOnClickListener(v -> closeCurrentTarget());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        if (listener != null) listener.onStarted();
        showTarget();
    }

    public void closeCurrentTarget() {
        if (view == null) return;
        if (!targets.isEmpty()) {
            CustomTarget ended = targets.remove(0);
            if (ended.getListener() != null) ended.getListener().onEnded(ended);
        }
        if (targets.isEmpty()) closeSpotlight(); else showTarget();
    }

    public void closeSpotlight() {
        if (view == null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
        view = null;
        if (listener != null) listener.onEnded();
    }

    private void showTarget() {
        if (targets.isEmpty()) {
            closeSpotlight();
            return;
        }
        CustomTarget target = targets.get(0);
        view.show(target);
        if (target.getListener() != null) target.getListener().onStarted(target);
    }

    private static class OverlayView extends FrameLayout {
        private final Paint paint = new Paint();
        private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
        private CustomTarget target;

        OverlayView(Context context, int color) {
            super(context);
            paint.setColor(color);
            hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void show(CustomTarget target) {
            this.target = target;
            removeAllViews();
            if (target.getOverlay() != null) addView(target.getOverlay());
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            if (target != null) target.getShape().draw(canvas, target.getPoint(), hole);
        }
    }
}
