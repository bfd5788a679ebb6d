/*
 * Shows the activity's floating ask button only while page index 2 of the ViewPager is selected
 * and hides it on every other page. The scroll callbacks do nothing.
 */
package org.zalrivan.easybible.user;

import androidx.viewpager.widget.ViewPager;

final public class CollectionPageChangeListener implements ViewPager.OnPageChangeListener {
	public final CollectionListActivity activity;

	public CollectionPageChangeListener(CollectionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public final void onPageSelected(int i) {
		CollectionListActivity activity = this.activity;
		if (i != 2) {
			activity.floatAsk.hide();
		} else {
			activity.floatAsk.show();
		}
	}

	@Override
	public final void onPageScrollStateChanged(int i) {

	}
}
