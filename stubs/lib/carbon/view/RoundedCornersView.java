/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.view;

/** A view whose content and background are clipped to rounded corners. */
public interface RoundedCornersView {
    float getCornerRadius();

    void setCornerRadius(float cornerRadius);
}
