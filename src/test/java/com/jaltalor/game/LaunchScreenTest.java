/*
 * Drives the launch activity under Robolectric and checks its agreement flow. On a first launch
 * the view iconRefresh is visible and the text in iconSettings carries two link labels, each with
 * one colour span and one click span. Clicking iconLogo hides iconRefresh, starts MainActivity and
 * finishes, and a later launch does the same with no click. Clicking iconPlaceholder shows a toast
 * and starts nothing. Tapping a link starts WActivity, whose WebView loads the expected address.
 * The second test relies on the choice made in one activity still holding when the next activity
 * is built in the same test.
 */
package com.jaltalor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * their click handlers are attached before a test touches them.
     */
    private SActivity launch() {
        return Robolectric.buildActivity(SActivity.class).setup().get();
    }

    /**
     * Gives the index of the first occurrence of label in the plain text, so each label must first
     * appear where its link span lies.
     */
    private static int start(Spanned text, String label) {
        return text.toString().indexOf(label);
    }

    @Test
    public void firstLaunchShowsTheAgreementWithBothLinksColoured() {
        SActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.DrawableIds.iconRefresh).getVisibility());
        Spanned text = (Spanned) ((TextView) activity.findViewById(ResourceIds.DrawableIds.iconSettings)).getText();
        int linkColour = activity.getColor(ResourceIds.BoolIds.flagEnabled);
        // getSpans returns spans that overlap the range, so probing only the label's first
        // character, at to at+1, finds any span covering that label; exactly one colour span means
        // no second colour lies over it.
        for (int label : new int[]{ResourceIds.ColorIds.colorBackground, ResourceIds.ColorIds.colorHighlight}) {
            int at = start(text, activity.getString(label));
            ForegroundColorSpan[] colours = text.getSpans(at, at + 1, ForegroundColorSpan.class);
            assertEquals(1, colours.length);
            assertEquals(linkColour, colours[0].getForegroundColor());
            assertEquals(1, text.getSpans(at, at + 1, ClickableSpan.class).length);
        }
        // The first launch waits for a choice instead of moving on.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeingStartsTheGameAndTheNextLaunchGoesStraightOn() {
        SActivity activity = launch();
        activity.findViewById(ResourceIds.DrawableIds.iconLogo).performClick();
        assertEquals(View.GONE, activity.findViewById(ResourceIds.DrawableIds.iconRefresh).getVisibility());
        // getNextStartedActivity hands back the intent of the next activity this one started, and
        // that intent is then taken off the queue.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // This activity shows no agreement and moves on at once, which only holds if the agreement
        // from the first activity outlives it.
        SActivity again = launch();
        assertEquals(View.GONE, again.findViewById(ResourceIds.DrawableIds.iconRefresh).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeingShowsTheToastAndStays() {
        SActivity activity = launch();
        activity.findViewById(ResourceIds.DrawableIds.iconPlaceholder).performClick();
        assertEquals(activity.getString(ResourceIds.ColorIds.colorPrimary), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Null means this activity started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingALinkOpensItsPage() {
        SActivity activity = launch();
        TextView agreement = activity.findViewById(ResourceIds.DrawableIds.iconSettings);
        Spanned text = (Spanned) agreement.getText();
        int at = start(text, activity.getString(ResourceIds.ColorIds.colorHighlight));
        // Runs the link's onClick directly, with the TextView as the widget, as a tap on that span
        // would.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agreement);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building WActivity from the started intent hands the page everything the link put into
        // that intent.
        WActivity page = Robolectric.buildActivity(WActivity.class, intent).setup().get();
        // Takes the WebView as the first child of the content frame, so WActivity must add it as
        // its first content view.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric records the address last passed to loadUrl, so this checks which page was
        // asked for, not what was shown.
        assertEquals(activity.getString(ResourceIds.ColorIds.colorAccent), shadowOf(webView).getLastLoadedUrl());
    }
}
