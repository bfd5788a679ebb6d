/*
 * Keeps the Adapt values of one activity in listeners; adapt applies a value at once and then
 * stores it.
 */
package adapt

/**
 * The adapted values of one activity, applied again on every configuration change.
 */
class AdaptHolder {
    val listeners = mutableListOf<Adapt>()

    fun addListener(adapt: Adapt) {
        listeners.add(adapt)
    }

    /** Applies [adapt] now and again after every configuration change. */
    fun adapt(adapt: Adapt) {
        adapt.adapt()
        addListener(adapt)
    }
}
