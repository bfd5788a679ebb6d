/*
 * Callback that receives a single integer status describing the outcome of an operation.
 */
package org.zalrivan.easybible.user;

public interface ResultCallback {
    void onResult(int status);
}
