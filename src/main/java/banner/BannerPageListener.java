/*
 * Keeps an MZBannerView in step with its ViewPager. Selecting a page stores the position in i,
 * stamps w and x with the current time and calls f. The scroll state clears g while dragging, and
 * while settling it sets g and restamps both times.
 */
package banner;

import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.MZBannerView;

public final class BannerPageListener implements ViewPager.OnPageChangeListener {
    public final MZBannerView banner;

    public BannerPageListener(MZBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void onPageSelected(int i) {
        MZBannerView banner = this.banner;
        banner.i = i;
        banner.x = banner.w = System.currentTimeMillis();
        // position within the banner data; fails when the banner has no data
        int realPosition = banner.i % banner.e.size();
        banner.f();
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
        MZBannerView banner = this.banner;
        // position within the banner data; fails when the banner has no data
        int realPosition = i % banner.e.size();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        MZBannerView banner = this.banner;
        switch (state) {
            // States other than dragging and settling, such as idle, leave the banner untouched.
            case ViewPager.SCROLL_STATE_DRAGGING:
                banner.g = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                banner.g = true;
                banner.w = banner.x = System.currentTimeMillis();
                break;
        }
    }
}
