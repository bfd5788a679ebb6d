/*
 * Base for the syncs, holding the optional listener for load results.
 */
package org.zalrivan.easybible.user.sync;

import listener.OnLoadListener;

public class SyncBase {
    public OnLoadListener listener;
}
