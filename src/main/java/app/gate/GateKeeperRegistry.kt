/*
 * Keeps GateKeeper values in nested concurrent maps, keyed twice by string.
 */
package app.gate

import java.util.concurrent.ConcurrentHashMap

class GateKeeperRegistry {
    val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()
}
