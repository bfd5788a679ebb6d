/*
 * A Gson type token for List<MarkerSyncModel>, used to parse the decrypted marker list of each
 * downloaded sync page.
 */
package org.zalrivan.easybible.user.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrivan.easybible.user.sync.syncModel.MarkerSyncModel;

public final class MarkerListTypeToken extends TypeToken<List<MarkerSyncModel>> {
    public MarkerListTypeToken() {
    }
}
