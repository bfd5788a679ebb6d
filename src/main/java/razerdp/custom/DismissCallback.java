package razerdp.custom;

import lambdas.Function0;

/**
 * Dismiss popup callback when the config changes on the screen
 */
public final class DismissCallback implements Function0 {

  public final ThreeDotPopup popup;

  public DismissCallback(ThreeDotPopup popup) {
    this.popup = popup;
  }

  @Override public final Object invoke() {
    // f() is called only when k() is true; this always returns null.
    if (popup.k()) {
      popup.f();
    }
    return null;
  }
}
