package com.velnenor.gettoknowit.learn;

/**
 * The personalization pages: the learn pager with the set named by the "pages" extra
 * (card_personalization from the Personalization card), in the personalization theme that the
 * manifest gives this activity.
 */
public class PersonalizationActivity extends LearnActivity {
}
