package com.petterp.floatingx;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.FxGravity;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the floating-view library: it lays one view per tag over an activity, and hands it
 * back by its tag.
 */
public class FloatingX {

    private static final Map<String, Control> installed = new HashMap<>();

    // Lays view over activity in the gravity's top corner, offsetPx in from the side, marginPx down from the top
    public static void install(String tag, Activity activity, View view, FxGravity gravity, int offsetPx, int marginPx) {
        int side = gravity == FxGravity.RIGHT_OR_TOP ? Gravity.RIGHT : Gravity.LEFT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | side);
        params.leftMargin = offsetPx;
        params.rightMargin = offsetPx;
        params.topMargin = marginPx;
        // The view is added only to this activity's content and cannot be dragged, whereas the
        // library's floating view can be.
        activity.addContentView(view, params);
        installed.put(tag, new Control(view));
    }

    // Whether a view is installed under tag
    public static boolean isInstalled(String tag) {
        return installed.containsKey(tag);
    }

    public static Control control(String tag) {
        return installed.get(tag);
    }

    public static class Control {
        private final View view;

        Control(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
