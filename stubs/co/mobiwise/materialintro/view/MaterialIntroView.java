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
 * A dimmed overlay over the whole screen that ringed the target with its info text. It shows once
 * per usage id (remembered in the app's preferences); a tap dismisses it.
 */
public class MaterialIntroView extends FrameLayout {
    private static final String PREFS = "material_intro_preferences";

    MaterialIntroView(Context context, View target, String text, FocusGravity gravity) {
        super(context);
        setBackgroundColor(0xB3000000);
        setClickable(true);
        setOnClickListener(view -> ((ViewGroup) getParent()).removeView(this));
        TextView info = new TextView(context);
        info.setText(text);
        info.setTextColor(Color.WHITE);
        info.setTextSize(18);
        info.setGravity(Gravity.CENTER);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = gravity == FocusGravity.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        params.topMargin = location[1] + target.getHeight();
        addView(info, params);
    }

    /** Builds and shows the overlay; the flag setters only record what the chain asked for. */
    public static class Builder {
        private final Activity activity;
        private boolean dotAnimation, icon, fadeAnimation, performClick, dismissOnTouch;
        private FocusGravity gravity = FocusGravity.CENTER;
        private Focus focus = Focus.MINIMUM;
        private String text = "";
        private View target;
        private String usageId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder c() {
            dotAnimation = true;
            return this;
        }

        public Builder d() {
            icon = true;
            return this;
        }

        public Builder a(FocusGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder a(Focus focus) {
            this.focus = focus;
            return this;
        }

        public Builder a() {
            fadeAnimation = true;
            return this;
        }

        public Builder b() {
            dismissOnTouch = true;
            return this;
        }

        public Builder e() {
            performClick = true;
            return this;
        }

        public Builder a(String text) {
            this.text = text;
            return this;
        }

        public Builder a(View target) {
            this.target = target;
            return this;
        }

        public Builder b(String usageId) {
            this.usageId = usageId;
            return this;
        }

        /** Shows the overlay unless this usage id was shown before. */
        public void f() {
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
