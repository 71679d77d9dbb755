package com.velnenor.gettoknowit.dependency;

import android.content.Context;

/**
 * Checks if a given {@link Dependency} is fulfilled.
 */
public final class DependencyManager {

    private DependencyManager() {
        // Avoid instantiation
    }

    /**
     * Checks if the given {@link Dependency} is fulfilled.
     *
     * @param dependency The dependency to check for
     * @return {@code true} if and only if the dependency is fulfilled
     */
    public static boolean isAvailable(final Dependency dependency) {
        // A throwaway describer is created just to read the context flag; validate creates
        // another.
        boolean contextRequired = false;
        try {
            contextRequired = dependency.getClz().newInstance().isContextRequired();
        } catch (final InstantiationException ie) {
            throw new IllegalArgumentException("InstantiationException when trying to validate "
                    + dependency + ", " + ie.getMessage());
        } catch (final IllegalAccessException iae) {
            throw new IllegalArgumentException("IllegalAccessException when trying to validate "
                    + dependency + ", " + iae.getMessage());
        }
        // A describer that needs a context fails fast with an exception here instead of quietly
        // returning false.
        if (contextRequired) {
            throw new IllegalArgumentException(dependency + " requires a context");
        }
        final ValidationResult result = validate(dependency, null);

        return result == ValidationResult.VALID;
    }

    /**
     * Checks if the given {@link Dependency} is fulfilled for a specific
     * context.
     *
     * @param context The context to check the dependency for
     * @param dependency The dependency to check for
     * @return {@code true} if and only if the dependency is fulfilled
     */
    public static boolean isAvailable(final Context context, final Dependency dependency) {
        // A fresh describer is instantiated on every call; nothing is cached.
        final ValidationResult result = validate(dependency, context);

        return result == ValidationResult.VALID;
    }

    /**
     * Reflection failures become unchecked exceptions, so an unusable describer class crashes the
     * caller rather than reading as unavailable. Only VALID counts as fulfilled.
     */
    private static ValidationResult validate(final Dependency dependency, final Context context) {
        ValidationResult result;
        try {
            final DependencyDescriber describer = dependency.getClz().newInstance();
            result = describer.validate(context);
        } catch (final InstantiationException e) {
            throw new RuntimeException("Failed to instantiate dependency class " + e.getMessage());
        } catch (final IllegalAccessException e) {
            throw new RuntimeException("Failed to access dependency class " + e.getMessage());
        }
        return result;
    }

}
