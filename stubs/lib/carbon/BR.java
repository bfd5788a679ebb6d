/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon;

/** The ids of the variables that Carbon's data-bound layouts declare. */
public final class BR {
    public static final int _all = 0;
    public static final int data = 1;

    private BR() {
    }
}
