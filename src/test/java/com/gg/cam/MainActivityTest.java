/*
 * Opens the tab screen and clicks its three tabs in turn, checking that only the chosen tab shows
 * its selected icon and text colour while the other two show the plain ones.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theChosenTabGetsItsSelectedIconAndColour() {
		TestApp.reset();
		// The screen reads a "dev" string array from its intent; here it is an array of 20 null
		// entries.
		MainActivity main = TestApp.open(MainActivity.class, new Intent().putExtra("dev", new String[20]));
		TabWidget tabs = main.getTabHost().getTabWidget();
		// Row n lists the expected icons of tabs 0 to 2 when tab n is chosen; only the entry on
		// the diagonal is a selected ("_s") drawable.
		int[][] icons = {
				{R.drawable.main_buttom_camera_s, R.drawable.main_bottom_file, R.drawable.main_buttom_about},
				{R.drawable.main_buttom_camera, R.drawable.main_bottom_file_s, R.drawable.main_buttom_about},
				{R.drawable.main_buttom_camera, R.drawable.main_bottom_file, R.drawable.main_buttom_about_s}};
		// Choosing 1, then 2, then 0 means every click moves away from the previously chosen tab,
		// so each tab is checked in both its selected and its plain state.
		for (int chosen : new int[] {1, 2, 0}) {
			tabs.getChildAt(chosen).performClick();
			for (int i = 0; i < 3; i++) {
				View tab = tabs.getChildAt(i);
				ImageView icon = tab.findViewById(R.id.image_tab);
				assertEquals(icons[chosen][i], shadowOf(icon.getBackground()).getCreatedFromResId());
				assertEquals(main.getColor(i == chosen ? R.color.tab_font_s : R.color.tab_font),
						((TextView) tab.findViewById(R.id.tv_tab)).getCurrentTextColor());
			}
		}
	}
}
