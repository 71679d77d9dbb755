package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the dependency to the China Type Approval application.
 */
public class ChinaTypeApprovalDependency extends DependencyDescriber {

    /**
     * Package name handed to createPacketResource as the only resource of this dependency.
     */
    private static final String CHINA_TYPE_APPROVAL = "com.velnenor.cta";

    /**
     * Main constructor for class.
     */
    public ChinaTypeApprovalDependency() {
        super(true);
    }

    /**
     * Returns the list of resources that this dependency wants to check for availability.
     *
     * @return the List of resources this dependency wants to check for.
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        // A new list is built on every call, so a caller may add to it or clear it without
        // affecting later calls.
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        resources.add(ResourceFactory.createPacketResource(CHINA_TYPE_APPROVAL));
        return resources;
    }
}
