/*
 * Swaps in an application context that has been passed through ContextHelper.wrap. The wrapped
 * context is built lazily on the first call to getApplicationContext.
 */
package wrapper;

import android.content.Context;
import android.content.ContextWrapper;

import org.zalrivan.easybible.view.ContextHelper;

/**
 * The activity's base context: its application context is also in the app language, so strings
 * read through getApplicationContext() from a screen match the screen's own.
 */
public class AppContextWrapper extends ContextWrapper {

    private Context applicationContext;

    public AppContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // Wrapping happens once; every later call returns the same cached wrapper rather than
        // wrapping again.
        if (applicationContext == null) {
            applicationContext = ContextHelper.wrap(super.getApplicationContext());
        }
        return applicationContext;
    }
}
