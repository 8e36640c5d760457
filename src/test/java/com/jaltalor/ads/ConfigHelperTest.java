/*
 * Robolectric tests of ConfigHelper's per-tag counters, its stable device id, and the floating
 * reward icon hiding while an ad shows.
 */
package com.jaltalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.petterp.floatingx.FloatingX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    @Test
    public void countersCountResetAndSetPerTagAndSurviveANewRead() {
        // Counters are kept per tag: two increments of shown give 2, while closed counts
        // separately and gives 1.
        ConfigHelper.incrementCounter("shown");
        ConfigHelper.incrementCounter("shown");
        ConfigHelper.incrementCounter("closed");
        assertEquals(2, ConfigHelper.getCounter("shown"));
        assertEquals(1, ConfigHelper.getCounter("closed"));

        ConfigHelper.setCounter("shown", 7);
        ConfigHelper.resetCounter("closed");
        App app = App.getInstance();
        // setCounter stores an int in the SharedPreferences named after the package, where a later
        // read finds it.
        assertEquals(7, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("shown", -1));
        assertEquals(0, ConfigHelper.getCounter("closed"));
    }

    @Test
    public void theDeviceIdStaysTheSame() {
        // The id is not empty, and a second call returns the same value.
        String id = ConfigHelper.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, ConfigHelper.getDeviceId());
    }

    @Test
    public void theRewardIconHidesWhileAnAdShowsAndComesBackAfter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The icon is installed on the started activity, so its root view is that activity's decor
        // view.
        App.getInstance().setRewardIcon(1);
        View icon = FloatingX.control(PrefKeys.floatingViewTag).getView();
        assertTrue(icon.isShown());
        assertEquals(activity.getWindow().getDecorView(), icon.getRootView());

        // Event code 1 on this key hides the icon with INVISIBLE and sets floatingShown.
        ConfigHelper.onEventTracked(PrefKeys.eventKeyOne, 1, "", "");
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertTrue(ConfigHelper.floatingShown);

        // Event code 4 brings the icon back to VISIBLE and clears floatingShown.
        ConfigHelper.onEventTracked(PrefKeys.eventKeyOne, 4, "", "");
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertFalse(ConfigHelper.floatingShown);

        // The game hides the icon with GONE, which differs from the INVISIBLE the ad events use.
        App.getInstance().setRewardIcon(0);
        assertEquals(View.GONE, icon.getVisibility());
    }
}
