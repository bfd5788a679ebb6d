/*
 * A Gson type token for List<DeleteSyncModel>, used by MarkerLabelSyncCallback to parse the
 * decrypted marker deletion list.
 */
package org.zalrivan.easybible.user.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;

public final class MarkDeleteTypeToken extends TypeToken<List<DeleteSyncModel>> {
    public MarkDeleteTypeToken() {
    }
}
