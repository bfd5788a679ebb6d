/*
 * Adds no behaviour to ConfigCallback; it is a separate type that emits each sync result on the
 * given subject.
 */
package org.zalrivan.easybible.config;

import io.reactivex.subjects.Subject;

/**
 * The logout callback of the marker-label and ask-collection syncs: reports their outcome to the
 * subject that UserContext counts.
 */
public class MarkerSubjectCallback extends ConfigCallback {
    public MarkerSubjectCallback(Subject<Boolean> subject) {
        super(subject);
    }
}
