/*
 * Pairs a status int with a list of UserMessage objects. The list lives in a field named result
 * but is exposed through getMessageList and setMessageList; a field-binding mapper such as Gson
 * uses the key result.
 */
package org.zalrivan.easybible.user.sync.syncModel;

import java.util.List;

import org.zalrivan.easybible.api.entity.BaseData;
import org.zalrivan.easybible.api.entity.UserMessage;

public class MessageSyncModel extends BaseData {
    private int status;
    public int getStatus() {
        return status;
    }
    public void setStatus(int s) {
        status = s;
    }
    // message
    private List<UserMessage> result;
    public List<UserMessage> getMessageList() {
        return result;
    }
    public void setMessageList(List<UserMessage> result) {
        this.result = result;
    }
}
