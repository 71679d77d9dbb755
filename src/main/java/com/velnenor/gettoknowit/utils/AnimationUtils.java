/*
 * Builds looping property animations for decorative views, such as fading drifting notes, a
 * rocking bird, a sliding bear and a falling paint drop. Each factory combines keyframes and
 * custom TimeInterpolators into one ObjectAnimator. Most of them repeat forever and attach a
 * SimpleAnimatorListener whose cancel callback puts the animated properties back, so a view is
 * left in a known state when its loop stops.
 */
package com.velnenor.gettoknowit.utils;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUtils {

    private AnimationUtils() {}

    /**
     * Animates alpha, translation and uniform scale together on one animator, so all of them share
     * the same duration, start delay and repeat cycle.
     */
    public static ObjectAnimator getNoteAnimation(final View view, float dX, float dY, float scaleFrom,
            float scaleTo, int durationInMillis, int startDelayInMillis) {
        // Alpha fades in over the first 10% of each cycle, holds at full opacity until 70%, then
        // fades out, so each repeat starts and ends invisible.
        Keyframe alphaKeyframe0 = Keyframe.ofFloat(0f, 0f);
        Keyframe alphaKeyframe1 = Keyframe.ofFloat(0.1f, 1f);
        Keyframe alphaKeyframe2 = Keyframe.ofFloat(0.7f, 1f);
        Keyframe alphaKeyframe3 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha",
                alphaKeyframe0, alphaKeyframe1, alphaKeyframe2, alphaKeyframe3);

        Keyframe scaleXKeyFrame0 = Keyframe.ofFloat(0f, 0f);
        Keyframe scaleXKeyFrame1 = Keyframe.ofFloat(1f, dX);
        // X eases out while Y eases in, so the view moves sideways quickly and drops late, which
        // traces a curved path toward (dX, dY).
        scaleXKeyFrame1.setInterpolator(Interpolators.EASE_OUT_SQUARE);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", scaleXKeyFrame0,
                scaleXKeyFrame1);

        Keyframe scaleYKeyFrame0 = Keyframe.ofFloat(0f, 0f);
        Keyframe scaleYKeyFrame1 = Keyframe.ofFloat(1f, dY);
        scaleYKeyFrame1.setInterpolator(Interpolators.EASE_IN_CUBIC);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", scaleYKeyFrame0,
                scaleYKeyFrame1);

        Keyframe scaleKeyFrame0 = Keyframe.ofFloat(0f, scaleFrom);
        Keyframe scaleKeyFrame1 = Keyframe.ofFloat(1f, scaleTo);
        // Both scale holders reuse the same two keyframes, so the view always scales evenly on
        // both axes.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", scaleKeyFrame0, scaleKeyFrame1);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", scaleKeyFrame0, scaleKeyFrame1);

        ObjectAnimator noteAnimation = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX, pvhY, pvhScaleX, pvhScaleY);
        noteAnimation.setDuration(durationInMillis);
        noteAnimation.setStartDelay(startDelayInMillis);
        noteAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // Hides the note on cancel, because a cancelled loop could otherwise stop partway with the
        // view visible.
        noteAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.setAlpha(0f);
            }
        });
        return noteAnimation;
    }

    public static ObjectAnimator getBirdRockingAnimation(final View view, float degree, int durationInMillis) {
        Keyframe rotationKeyFrame0 = Keyframe.ofFloat(0f, 0f);
        Keyframe rotationKeyFrame1 = Keyframe.ofFloat(1f, degree);
        // SINE goes 0 to 1 and back to 0 across one cycle, so the view tilts out to degree and
        // returns to 0 before each repeat; at a fraction of 0.25 the rotation is degree/2.
        rotationKeyFrame1.setInterpolator(Interpolators.SINE);
        PropertyValuesHolder pvhRot = PropertyValuesHolder.ofKeyframe("rotation", rotationKeyFrame0,
                rotationKeyFrame1);
        ObjectAnimator birdAnimation = ObjectAnimator.ofPropertyValuesHolder(view, pvhRot);
        birdAnimation.setDuration(durationInMillis);
        birdAnimation.setRepeatCount(ValueAnimator.INFINITE);
        birdAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.setRotation(0f);
            }
        });
        return birdAnimation;
    }

    public static ObjectAnimator getBearAnimation(View view, float dy, int durationInMillis, boolean backwards) {
        // With a single value, the animator runs from the view's current translationY to dy, so
        // repeated calls move the bear from wherever it last stopped.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", dy);
        animator.setDuration(durationInMillis);
        // The backwards move eases out and the forward move eases in; at the halfway point that
        // gives 75% versus 12.5% of the distance.
        animator.setInterpolator(backwards ? Interpolators.EASE_OUT_SQUARE :
                Interpolators.EASE_IN_CUBIC);
        return animator;
    }

    /**
     * Creates a paint drop animator for the provided view.
     *
     * The given view will fall down a given distance while "scrolling" a bit.
     *
     * @param paintDrop The view to be animated
     * @param delta The amount the view should translate down
     *
     * @return The object animator
     */
    public static ObjectAnimator createPaintDropAnimator(final View paintDrop, final float delta) {
        // The drop holds still for the first quarter of the cycle, falls during the second quarter
        // and stays at delta for the rest of the cycle.
        TimeInterpolator magicTranslationInterpolator = new TimeInterpolator() {

            @Override
            public float getInterpolation(float input) {
                if (input >= 0f && input < 0.25f) {
                    return 0f;
                } else if (input >= 0.25f && input < 0.5f) {
                    // 4 * input - 1 maps 0.25..0.5 onto 0..1, so the cube also runs from 0 to 1;
                    // at 0.375 it gives 0.125, which is an eighth of delta.
                    return (float) Math.pow(4 * input - 1, 3);
                } else if (input >= 0.5f && input <= 1f) {
                    return 1f;
                } else {
                    return 0f;
                }
            }
        };

        Keyframe scaleYKeyFrame0 = Keyframe.ofFloat(0f, 0f);
        Keyframe scaleYKeyFrame1 = Keyframe.ofFloat(1f, delta);
        scaleYKeyFrame1.setInterpolator(magicTranslationInterpolator);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofKeyframe(
                "translationY", scaleYKeyFrame0, scaleYKeyFrame1);

        // Grows the scale fraction linearly from 0.5 to 1 over the first half, dips through a
        // squared curve in the middle band and then stays at 0.25.
        TimeInterpolator magicScaleInterpolator = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input >= 0f && input < 0.5f) {
                    // This reduces to input + 0.5, for example 0.25 gives 0.75.
                    return input / 0.5f * 0.5f + 0.5f;
                } else if (input >= 0.5f && input <= 0.6875f) {
                    // The squared term is about 0.217 at both 0.5 and 0.6875 and is lowest between
                    // them.
                    return (float) Math.pow(4.967964587 * input - 2.949728973, 2);
                } else {
                    return 0.25f;
                }
            }
        };
        Keyframe scaleKeyFrame0 = Keyframe.ofFloat(0f, -0.75f);
        Keyframe scaleKeyFrame1 = Keyframe.ofFloat(1.05f, 2.25f);
        scaleKeyFrame1.setInterpolator(magicScaleInterpolator);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY",
                scaleKeyFrame0, scaleKeyFrame1);

        ObjectAnimator dropAnimation =
                ObjectAnimator.ofPropertyValuesHolder(paintDrop, pvhTranslationY, pvhScaleY);
        // The duration is fixed, so every paint drop loops at the same 1.6-second period whatever
        // delta is.
        dropAnimation.setDuration(1600);
        dropAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // Restores the resting translation and scale on cancel, because the loop may stop at any
        // point in the cycle.
        dropAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                paintDrop.setTranslationY(0f);
                paintDrop.setScaleY(1f);
            }
        });
        return dropAnimation;
    }

    /**
     * Provides empty start, end and repeat callbacks and leaves onAnimationCancel abstract, so
     * each subclass has to decide how to reset its view.
     */
    private static abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}

        @Override
        public abstract void onAnimationCancel(Animator animation);
    }

    /**
     * Shared easing curves; each one maps 0 to 0 and 1 to 1.
     */
    public interface Interpolators {
        TimeInterpolator LINEAR = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };

        TimeInterpolator EASE_OUT_SQUARE = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // 2x - x² rises quickly and then flattens, for example 0.5 gives 0.75.
                return -input * input + 2 * input;
            }
        };

        TimeInterpolator EASE_IN_CUBIC = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // The cube starts slowly, for example 0.5 gives 0.125.
                return (float) Math.pow(input, 3);
            }
        };

        TimeInterpolator SINE = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Returns 0 at both ends and 1 at 0.5, so an animation that uses it ends back
                // where it started.
                return (float) (-Math.cos(2 * Math.PI * input) * 0.5 + 0.5);
            }
        };
    }

}
