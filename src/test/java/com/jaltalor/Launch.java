/*
 * Launches the app the way the launcher would, then prints every visible text on the screen. It
 * finds the launcher activity through the package manager, lets Robolectric run it through create,
 * start and resume, and walks the view tree from the decor view.
 */
package com.jaltalor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (Robolectric creates the Application, then the launcher activity
 * that the manifest names) and prints what the screen shows. Run it with
 * mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Reads the launcher activity from the manifest rather than naming a class, so the
        // agreement or game screen is whichever the manifest marks.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity to resumed, so views added in onCreate or onResume are present.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Stops at any view that is not VISIBLE, so the children of an INVISIBLE or GONE group are
     * never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Prints the view's simple class name with its text, one line per TextView.
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
