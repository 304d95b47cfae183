/*
 * Robolectric tests of navigation and of the checkcompare comparator. They cover a tap on a kind,
 * back from the search, the Rate menu item, the banner on the Airpushh screen, and ordering keys
 * by their map values. Each test builds its activity through Robolectric and reads the intents it
 * started from the activity's shadow, so nothing is actually launched.
 */
package com.zenvolio.placesnearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The start screen, back, the menu, the ad screen and checkcompare. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void tapOnAKindSetsItAndOpensTheSearch() {
		First first = Robolectric.buildActivity(First.class).setup().get();
		// Row 42 is the 43rd kind, because First stores the position plus one.
		Start.tap((ListView) first.findViewById(R.id.kinds), 42);
		assertEquals(43, First.item);
		assertEquals(MainActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// finish() was called, so the list will not stay under the search screen.
		assertTrue(first.isFinishing());
	}

	@Test
	public void backReopensFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertEquals(First.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuOpensTheStorePage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Rate", shadowOf(main).getOptionsMenu().findItem(R.id.item2).getTitle());
		// Clicking through the shadow runs the activity's menu handling, which should start a
		// store-page view intent.
		shadowOf(main).clickMenuItem(R.id.item2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.zenvolio.placesnearme",
				intent.getDataString());
	}

	@Test
	public void adScreenHasItsBanner() {
		Airpushh airpushh = Robolectric.buildActivity(Airpushh.class).setup().get();
		// The check is on the class of the view inflated for myAdView, which must be this ad view
		// type.
		assertTrue(airpushh.findViewById(R.id.myAdView) instanceof com.fppdjoucoh.zkfgshfqzp154373.AdView);
	}

	@Test
	public void checkcompareOrdersKeysByTheirValues() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", "pear");
		map.put("b", "apple");
		map.put("c", "fig");
		List<String> keys = new ArrayList<String>(Arrays.asList("a", "b", "c"));
		keys.sort(new checkcompare(map));
		// The values sort as apple, fig, pear, so their keys come out as b, c, a.
		assertEquals(Arrays.asList("b", "c", "a"), keys);
	}
}
