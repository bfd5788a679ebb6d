package org.zalrivan.easybible.view;

/**
 * Touch-tracking states. The constant names are used as they stand.
 */
public enum TwofingerLinearLayout$State {
    none, onefinger_left, onefinger_right, twofinger_start, twofinger_performing
}
