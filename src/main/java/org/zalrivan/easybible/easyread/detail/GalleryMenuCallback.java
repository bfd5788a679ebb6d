/*
 * Holds a gallery image pager adapter and an sf.d_2 instance as an implementation of sf.d_2.e_2,
 * with no methods of its own.
 */
package org.zalrivan.easybible.easyread.detail;

public final class GalleryMenuCallback implements sf.d_2.e_2 {
  public final GalleryActivity.ImagePagerAdapter handler;
  public final sf.d_2 dialog;

  public GalleryMenuCallback(GalleryActivity.ImagePagerAdapter handler, sf.d_2 dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }
}
