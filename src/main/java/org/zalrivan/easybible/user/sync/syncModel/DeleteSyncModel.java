/*
 * Wraps one flag string; the no-argument constructor and createEmptyDeleteEntry both leave flag
 * null.
 */
package org.zalrivan.easybible.user.sync.syncModel;

public class DeleteSyncModel {
    public String flag;
    public DeleteSyncModel(final String flag) {
        this.flag = flag;
    }
    public DeleteSyncModel(){

    }
    public static DeleteSyncModel createEmptyDeleteEntry(){
        return new DeleteSyncModel();
    }


}
