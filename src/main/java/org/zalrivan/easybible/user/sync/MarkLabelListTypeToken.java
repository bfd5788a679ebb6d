/*
 * A Gson type token for List<Marker_Label>, used to parse the decrypted marker-label links of a
 * sync page.
 */
package org.zalrivan.easybible.user.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrivan.easybible.model.Marker_Label;

public final class MarkLabelListTypeToken extends TypeToken<List<Marker_Label>> {
    public MarkLabelListTypeToken() {
    }
}
