/*
 * Lowers ask_count for a batch of AskId entries. It tallies how many entries name each user, so
 * each user gets a single update.
 */
package app.ask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrivan.easybible.ask.entity.AskId;

public final class AskUserDecrementBatchTask implements Runnable {
  public final AskUserManager repository;
  public final List<AskId> userIds;

  public AskUserDecrementBatchTask(AskUserManager repository, ArrayList<AskId> userIds) {
    this.repository = repository;
    this.userIds = userIds;
  }

  @Override
  public final void run() {
    // Count the entries per user, then lower each user's ask_count by that amount
    HashMap<String, Integer> counts = new HashMap<>();
    for (AskId id : userIds) {
      String userId = id.getUserId();
      // For entries naming users a, b, a, counts ends as {a=2, b=1}, which gives
      // decrementCountBy(2, "a") and decrementCountBy(1, "b").
      if (counts.get(userId) == null) {
        counts.put(userId, 1);
        continue;
      }
      counts.put(userId, counts.get(userId) + 1);
    }
    if (counts.size() > 0) {
      // HashMap iteration order is unspecified, so users are updated in no set order.
      for (Map.Entry<String, Integer> entry : counts.entrySet()) {
        String key = entry.getKey();
        int count = entry.getValue();
        ((AskUserDaoImpl) repository.dao).decrementCountBy(count, key);
      }
    }
  }
}
