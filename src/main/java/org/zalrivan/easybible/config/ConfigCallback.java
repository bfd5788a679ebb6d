/*
 * Bridges SyncCallback to an RxJava Subject: each onResult emits its boolean on the subject, so
 * one subject can gather the results of several syncs.
 */
package org.zalrivan.easybible.config;

import io.reactivex.subjects.Subject;

import org.zalrivan.easybible.user.sync.SyncCallback;

/**
 * Hands the outcome of one logout sync to the subject that UserContext counts, so the local data
 * is wiped only after every sync has answered.
 */
public class ConfigCallback implements SyncCallback {
    private final Subject<Boolean> subject;

    public ConfigCallback(Subject<Boolean> subject) {
        this.subject = subject;
    }

    @Override
    public void onResult(boolean result) {
        subject.onNext(result);
    }
}
