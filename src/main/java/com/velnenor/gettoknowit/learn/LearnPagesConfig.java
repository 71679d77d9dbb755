/*
 * Names of the four page sets; LearnPagesFactory switches on them and LearnActivity stores the
 * chosen one.
 */
package com.velnenor.gettoknowit.learn;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LearnPagesConfig {
    String ESSENTIALS = "card_essentials";
    String BASICS_IOS = "card_basics_ios";
    String BASICS_OTHER = "card_basics_other";
    String PERSONALIZATION = "card_personalization";
}
