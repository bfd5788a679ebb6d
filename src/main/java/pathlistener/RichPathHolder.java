/*
 * One callback, with no arguments, for every kind of path change.
 */
package pathlistener;

/**
 * Told when a path of a vector changed (colour, alpha, trim...), so whoever draws it redraws.
 */
public interface RichPathHolder {
    void onPathUpdated();
}
