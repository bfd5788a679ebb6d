/*
 * Holds one shared DefaultResult and a one-element array containing that same instance.
 */
package app.signin2;

import gmscommon.DefaultResult;

public final class SignInDefaults {

    public static final DefaultResult defaultResult = new DefaultResult();
    public static final DefaultResult[] defaultResults = new DefaultResult[]{defaultResult};
}
