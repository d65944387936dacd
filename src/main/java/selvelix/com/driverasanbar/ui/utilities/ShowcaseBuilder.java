package selvelix.com.driverasanbar.ui.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.enums.ShowcaseType;

/**
 * A one-time coach-mark tour: each tap dims the screen, frames its view and explains it; a touch
 * goes on to the next one. Shown flags are kept in the "SHOWCASEPREFERENCE" preferences: the
 * tour's type once it has run to the end, and each tap's own key once it has been seen.
 */
public class ShowcaseBuilder {
    public static final String PREFERENCES = "SHOWCASEPREFERENCE";

    public final Activity activity;
    public final ShowcaseType type;
    public final SharedPreferences preferences;
    public final List<Tap> taps = new ArrayList<>();
    public FinishListener finishListener;
    public View overlay;
    public boolean running;

    public interface FinishListener {
        void onFinish();
    }

    public static class Tap {
        public final View view;
        public final String title;
        public final String description;
        public final String key;

        public Tap(View view, String title, String description, String key) {
            this.view = view;
            this.title = title;
            this.description = description;
            this.key = key;
        }
    }

    public ShowcaseBuilder(Activity activity, ShowcaseType type) {
        this.activity = activity;
        this.type = type;
        this.preferences = activity.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A builder for taps that each carry their own key.
     */
    public ShowcaseBuilder(Activity activity) {
        this(activity, null);
    }

    /**
     * True while the tour of this builder's type has not been shown to the end.
     */
    public boolean isShow() {
        return type != null && !preferences.getBoolean(type.getValue(), false);
    }

    /**
     * True when the tap with this key has been shown already or is waiting in this tour.
     */
    public boolean isShowing(String key) {
        if (preferences.getBoolean(key, false)) {
            return true;
        }
        for (Tap tap : taps) {
            if (key.equals(tap.key)) {
                return true;
            }
        }
        return false;
    }

    public ShowcaseBuilder addTap(View view, String title, String description) {
        return addTap(view, title, description, null);
    }

    public ShowcaseBuilder addTap(View view, String title, String description, String key) {
        taps.add(new Tap(view, title, description, key));
        return this;
    }

    public ShowcaseBuilder setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    /**
     * Starts the tour after the next layout pass, so the views have their places; a call while it
     * runs only lets the taps added since join it.
     */
    public void show() {
        if (!running) {
            running = true;
            activity.getWindow().getDecorView().post(this::next);
        }
    }

    public final void next() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        if (overlay != null) {
            root.removeView(overlay);
            overlay = null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            running = false;
            return;
        }
        if (taps.isEmpty()) {
            running = false;
            if (type != null) {
                preferences.edit().putBoolean(type.getValue(), true).apply();
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        Tap tap = taps.remove(0);
        if (tap.key != null) {
            preferences.edit().putBoolean(tap.key, true).apply();
        }
        if (tap.view == null || tap.view.getVisibility() != View.VISIBLE) {
            next();
            return;
        }
        overlay = createOverlay(root, tap);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A dimmed layer with a white frame around the tapped view and the texts above or below it,
     * on whichever side has more room.
     */
    public final View createOverlay(ViewGroup root, Tap tap) {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int[] rootPos = new int[2];
        int[] viewPos = new int[2];
        root.getLocationOnScreen(rootPos);
        tap.view.getLocationOnScreen(viewPos);
        int left = viewPos[0] - rootPos[0];
        int top = viewPos[1] - rootPos[1];

        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(200, 0, 0, 0));
        layer.setClickable(true);
        layer.setOnClickListener(v -> next());

        View frame = new View(activity);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * density), Color.WHITE);
        border.setCornerRadius(8 * density);
        frame.setBackground(border);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(tap.view.getWidth() + pad / 2, tap.view.getHeight() + pad / 2);
        frameParams.leftMargin = left - pad / 4;
        frameParams.topMargin = top - pad / 4;
        layer.addView(frame, frameParams);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setText(tap.title);
        TextView description = new TextView(activity);
        description.setTextColor(Color.WHITE);
        description.setTextSize(14);
        description.setText(tap.description);
        texts.addView(title);
        texts.addView(description);

        int rootHeight = root.getHeight();
        boolean below = top + tap.view.getHeight() / 2 < rootHeight / 2;
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (below) {
            textParams.gravity = Gravity.TOP;
            textParams.topMargin = top + tap.view.getHeight() + pad / 2;
        } else {
            textParams.gravity = Gravity.BOTTOM;
            textParams.bottomMargin = Math.max(0, rootHeight - top + pad / 2);
        }
        layer.addView(texts, textParams);
        return layer;
    }
}
