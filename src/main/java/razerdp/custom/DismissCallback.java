package razerdp.custom;

import kotlin.jvm.functions.Function0;

/**
 * Dismiss popup callback when the config changes on the screen
 */
public final class DismissCallback implements Function0 {

  public final ThreeDotPopup popup;

  public DismissCallback(ThreeDotPopup popup) {
    this.popup = popup;
  }

  @Override public final Object invoke() {
    // dismiss() is called only while the popup shows; this always returns null.
    if (popup.isShowing()) {
      popup.dismiss();
    }
    return null;
  }
}
