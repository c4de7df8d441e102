package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Alerter library, which no registry here serves: only the calls this app makes.
 * show() lays a bar of the given colour, with the icon, title and text, over the top of the
 * activity's content.
 */
public final class Alerter {

    private final Activity activity;
    private String title = "";
    private String text = "";
    private int iconRes;
    private int backgroundColorRes;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Alerter setBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    /**
     * The Alerter library animates its alert in and hides it after a few seconds by default. This
     * stub adds a plain bar to the content view and never removes it, so its text stays on screen.
     */
    public void show() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        bar.addView(icon, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        texts.addView(label(title));
        texts.addView(label(text));
        bar.addView(texts);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private TextView label(String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
