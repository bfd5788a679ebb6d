/*
 * A Gson type token that captures List<Label>, used to deserialize downloaded label lists.
 */
package org.zalrivan.easybible.user.sync;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrivan.easybible.model.Label;

public final class BaseRecyclerAdapter extends TypeToken<List<Label>> {
    public BaseRecyclerAdapter() {
    }
}
