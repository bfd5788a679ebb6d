/*
 * Public mutable fields with a private constructor, so instances come only from
 * createEmptyMarkerSync, which leaves every field at its default.
 */
package org.zalrivan.easybible.user.sync.syncModel;

public class MarkerSyncModel {
    public int kind;
    public String bcvArray;
    public String flag;
    public long time;
    public String caption;

    private MarkerSyncModel(){

    }

    public static MarkerSyncModel createEmptyMarkerSync(){
        return new MarkerSyncModel();
    }
}
