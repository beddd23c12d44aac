/*
 * Robolectric test that the about screen's first content view is a TextView showing the app_name
 * string.
 */
package com.solvirel.firstlightadroid;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

	@Test
	public void showsTheAppName() {
		aboutPage about = Robolectric.buildActivity(aboutPage.class).setup().get();
		// android.R.id.content holds the view set as content, so child 0 is the layout's root,
		// which is cast to TextView.
		TextView layout = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.app_name), layout.getText().toString());
	}

}
