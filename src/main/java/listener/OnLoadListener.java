/*
 * A single-method callback, usable as a lambda from Java or Kotlin.
 */
package listener;

/** Told when a load (a sync, a page, a chapter) ends; the flag says whether it succeeded. */
public interface OnLoadListener {
    void onLoad(boolean success);
}
