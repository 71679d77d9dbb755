/*
 * Declares Xperia Support's dependency as exactly one package resource, built from the package
 * name held in the constant below.
 */
package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the dependency to Xperia Support.
 */
public class XperiaSupportDependency extends DependencyDescriber {

    /**
     * Package name given to createPacketResource; changing it changes which package gets checked.
     */
    private static final String XPERIA_SUPPORT = "com.velnenor.support";

    /**
     * Base constructor.
     */
    public XperiaSupportDependency() {
        super(true);
    }

    /**
     * Builds a new one-element list on every call and never reads the context.
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        List<ResourceFactory.Resource> resources = new ArrayList<>();

        resources.add(ResourceFactory.createPacketResource(XPERIA_SUPPORT));

        return resources;
    }
}
