package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifelog dependency.
 */
public class LifelogDependency extends DependencyDescriber {

    /**
     * Package name checked through createPacketResource.
     */
    private static final String LIFELOG = "com.velnenor.lifelog";

    /**
     * Base constructor.
     */
    public LifelogDependency() {
        super(true);
    }

    /**
     * Gets the resources that this dependency rely on.
     * @param context Context
     * @return List with the dependencies
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        // Exactly one resource is returned, in a list that is new on every call.
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        resources.add(ResourceFactory.createPacketResource(LIFELOG));
        return resources;
    }
}
