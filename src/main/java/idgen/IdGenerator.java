/*
 * Makes random string ids from UUIDs.
 */
package idgen;

import java.util.UUID;

/** Ids for new markers, labels and their links, unique across devices for syncing. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String newId() {
        // With the hyphens removed, 32 hex characters remain.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
