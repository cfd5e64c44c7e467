// Stand-in for Spotlight's CustomTarget and its Builder (see Spotlight.java): a point (given, or a view's centre in
// the window), a shape, the overlay view shown over the dim, and a start/end listener.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

public class CustomTarget {
    private final Shape shape;
    private final PointF point;
    private final View overlay;
    private final OnTargetStateChangedListener<CustomTarget> listener;

    private CustomTarget(Shape shape, PointF point, View overlay, OnTargetStateChangedListener<CustomTarget> listener) {
        this.shape = shape;
        this.point = point;
        this.overlay = overlay;
        this.listener = listener;
    }

    public Shape getShape() {
        return shape;
    }

    public PointF getPoint() {
        return point;
    }

    public View getOverlay() {
        return overlay;
    }

    public OnTargetStateChangedListener<CustomTarget> getListener() {
        return listener;
    }

    public static class Builder {
        private Shape shape = new Circle(100f);
        private PointF point = new PointF(0f, 0f);
        private View overlay;
        private long duration;
        private TimeInterpolator animation;
        private OnTargetStateChangedListener<CustomTarget> listener;

        public Builder(Activity activity) {
        }

        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return setPoint(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
        }

        public Builder setPoint(float x, float y) {
            point = new PointF(x, y);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAnimation(TimeInterpolator animation) {
            this.animation = animation;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<CustomTarget> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        /**
         * The builder's duration and animation are never passed to the target, so they change
         * nothing here, unlike the library, which animates each target's spotlight with them.
         */
        public CustomTarget build() {
            return new CustomTarget(shape, point, overlay, listener);
        }
    }
}
