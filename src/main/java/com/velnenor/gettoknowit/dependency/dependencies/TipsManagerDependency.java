package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;

import com.velnenor.getmore.api.TipsManager;
import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;
import com.velnenor.gettoknowit.dependency.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the dependency to the tips manager.
 */
public class TipsManagerDependency extends DependencyDescriber {

    /**
     * Main constructor for class.
     */
    public TipsManagerDependency() {
        super(true);
    }

    /**
     * Returns the list of resources that this dependency wants to check for availability.
     *
     * @return the List of resources this dependency wants to check for.
     */
    @Override
    protected List<ResourceFactory.Resource> getResources(Context context) {
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        // Inline resource rather than a factory one: availability is decided by asking TipsManager
        // for its version, not by an intent or package lookup.
        resources.add(new ResourceFactory.Resource() {
            @Override
            public ValidationResult isAvailable(Context context) {
                try {
                    // -1 gives INVALID. Any other value, including 0, gives VALID, and any
                    // exception from the query gives ERROR. This uses the context passed to
                    // isAvailable, which shadows the one given to getResources.
                    if (TipsManager.getVersion(context) != TipsManager.NO_VERSION) {
                        return ValidationResult.VALID;
                    }
                } catch (Exception e) {
                    return ValidationResult.ERROR;
                }
                return ValidationResult.INVALID;
            }
        });
        return resources;
    }
}
