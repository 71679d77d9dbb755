/*
 * Int codes for a card's progress, used as a source-only annotation on status parameters;
 * COMPLETED and SKIPPED both count as finished.
 */
package com.velnenor.gettoknowit.cards;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardStatus {
    public static final int NOT_STARTED = 1;
    public static final int ONGOING = 2;
    public static final int COMPLETED = 3;
    public static final int SKIPPED = 4;
}
