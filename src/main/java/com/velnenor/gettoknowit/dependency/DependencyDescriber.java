package com.velnenor.gettoknowit.dependency;

import android.content.Context;

import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.dependency.ResourceFactory.Resource;

import java.util.List;

/**
 * All dependency validators must extend this abstract class. This will ensure
 * that a common logic is used for all dependencies, e.g. the way results from
 * internal resource validations within each dependency is treated.
 */
public abstract class DependencyDescriber {

    /**
     * Fixed per subclass; DependencyManager.isAvailable(Dependency) throws for describers that set
     * it.
     */
    private final boolean mRequiresContext;

    protected DependencyDescriber(final boolean requiresContext) {
        mRequiresContext = requiresContext;
    }

    /**
     * This method needs to be declared in each subclass. In there the
     * subclass should describe the minimal set of required resources. The order
     * of the resource is important since if the first one return an "INVALID"
     * result we will not continue to evaluate the other ones but resolve the
     * result of the whole dependency directly.
     *
     * @return A list of resources to evaluate for the dependency class.
     */
    protected abstract List<Resource> getResources(Context context);

    /**
     * Package-private so that only DependencyManager reads it, before a check made without a
     * context.
     */
    boolean isContextRequired() {
        return mRequiresContext;
    }

    /**
     * Resolves the dependency by validating its resources. Without a context
     * the result is {@link ValidationResult#ERROR} for a describer that requires one.
     *
     * @return a {@link ValidationResult} depending on if the evaluation was
     *         successful or not for the inner resources
     */
    protected final ValidationResult validate(final Context context) {
        // Starts as ERROR, so a missing required context or missing resources give ERROR rather
        // than INVALID.
        ValidationResult result = ValidationResult.ERROR;

        if (context != null || !mRequiresContext) {
            final List<Resource> resources = getResources(context);

            // A null or empty resource list counts as a describer error, not VALID, so every
            // dependency must name at least one resource.
            if (resources != null && resources.size() > 0) {
                result = validateResources(resources, context);
            } else {
                Logger.e(ValidationResult.ERROR.toString()
                        + " while validating " + getClassName()
                        + " because there is no resource information");
            }
        }

        return result;
    }

    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Trying to resolve the result for each of the given resources. As soon as
     * one of the result is other than {@link ValidationResult#VALID} then the
     * result is directly returned and the resource causing the invalid result
     * is last to be resolved.
     *
     * @param resources the resources to be evaluated
     * @param context the context to use for the validation
     * @return the validation result of evaluating the first resource, which has
     *         a result other than VALID, otherwise it returns VALID
     */
    private ValidationResult validateResources(final List<Resource> resources,
            final Context context) {
        // Returned unchanged only for an empty list, which validate never passes in.
        ValidationResult result = ValidationResult.ERROR;

        boolean valid = true;
        for (final Resource resource : resources) {
            // Reset on each pass so an exception leaves ERROR for this resource instead of the
            // previous resource's VALID.
            result = ValidationResult.ERROR;
            try {
                result = resource.isAvailable(context);

                Logger.d(LogCat.DEPENDENCY_MANAGER, "Following resource " + resource.toString()
                        + " was evaluated as : " + result);
            } catch (final Exception e) {
                // We can't trust the resource to handle exceptions properly,
                // hence we catch everything here
                Logger.d(LogCat.DEPENDENCY_MANAGER, "Following resource " + resource.toString()
                        + " caused an exception with message : " + e.getMessage());
            }

            // Stops at the first result other than VALID and returns it, leaving later resources
            // unchecked; [VALID, INVALID, ERROR] gives INVALID.
            if (result != ValidationResult.VALID) {
                Logger.d(LogCat.DEPENDENCY_MANAGER, "Following resource " + resource.toString()
                        + " was not valid");
                valid = false;
                break;
            }
        }

        // The flag is still true only when every resource returned VALID.
        if (valid) {
            result = ValidationResult.VALID;
        }

        return result;
    }

}
