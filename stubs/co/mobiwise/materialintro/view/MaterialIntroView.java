// Stand-in for the intro overlay library's MaterialIntroView (not served by any registry).
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * A dimmed overlay over the whole screen with its info text just below the target (above it when
 * there is no room). It shows once per usage id (remembered in the app's preferences); a tap
 * dismisses it.
 */
public class MaterialIntroView extends FrameLayout {
    private static final String PREFS = "material_intro_preferences";
    private final View target;
    private final TextView info;

    MaterialIntroView(Context context, View target, String text, FocusGravity gravity) {
        super(context);
        this.target = target;
        // In this stub the whole overlay is one flat dim colour, with no clear focus shape around
        // the target. The library instead leaves the target visible inside its focus circle or
        // rectangle.
        setBackgroundColor(0xB3000000);
        setOnClickListener(view -> ((ViewGroup) getParent()).removeView(this));
        info = new TextView(context);
        info.setText(text);
        info.setTextColor(Color.WHITE);
        info.setTextSize(18);
        info.setGravity(Gravity.CENTER);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                gravity == FocusGravity.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] overlay = new int[2];
        int[] place = new int[2];
        getLocationInWindow(overlay);
        target.getLocationInWindow(place);
        float targetTop = place[1] - overlay[1];
        float below = targetTop + target.getHeight();
        info.setY(below + info.getHeight() <= getHeight() ? below : Math.max(0, targetTop - info.getHeight()));
    }

    /** Builds and shows the overlay. Its animation, icon, focus, delay and click options change nothing here. */
    public static class Builder {
        private final Activity activity;
        private FocusGravity gravity = FocusGravity.CENTER;
        private String text = "";
        private View target;
        private String usageId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder enableDotAnimation(boolean enabled) {
            return this;
        }

        public Builder enableIcon(boolean enabled) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int millis) {
            return this;
        }

        public Builder enableFadeAnimation(boolean enabled) {
            return this;
        }

        public Builder performClick(boolean performClick) {
            return this;
        }

        public Builder setInfoText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        /** Shows the overlay unless this usage id was shown before. */
        public void show() {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (target == null || prefs.getBoolean(usageId, false)) {
                return;
            }
            prefs.edit().putBoolean(usageId, true).apply();
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(new MaterialIntroView(activity, target, text, gravity),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
