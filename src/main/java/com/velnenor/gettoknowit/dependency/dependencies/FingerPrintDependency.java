package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the dependency to the finger print activity.
 */
public class FingerPrintDependency extends DependencyDescriber {
    /**
     * Only this action is checked in getResources; ENROL_FINGER_PRINT_GTKI plays no part in the
     * availability check.
     */
    public static final String ENROL_FINGER_PRINT =
            "com.velnenor.intent.action.fingerprint.enrol";

    public static final String ENROL_FINGER_PRINT_GTKI =
            "com.velnenor.intent.action.fingerprint.enrol.GET_TO_KNOW_IT";

    /**
     * Main constructor for class.
     */
    public FingerPrintDependency() {
        super(true);
    }

    /**
     * Returns the list of resources that this dependency wants to check for availability.
     *
     * @return the List of resources this dependency wants to check for.
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        // The intent carries only the action, with no package, data or extras, so the check is
        // made against the bare action.
        Intent intent = new Intent(ENROL_FINGER_PRINT);
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
