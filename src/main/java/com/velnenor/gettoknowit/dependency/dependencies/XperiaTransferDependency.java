package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages dependency for Xperia Transfer
 *
 */
public class XperiaTransferDependency extends DependencyDescriber {

    public static final String XPERIA_TRANSFER_PACKAGE = "com.velnenor.xperiatransfermobile";

    /**
     * Main constructor for class.
     */
    public XperiaTransferDependency() {
        super(true);
    }

    /**
     * Returns the list of resources that this dependency wants to check for availability.
     *
     * @param context application context
     * @return the List of resources this dependency wants to check for.
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. That null is passed to createActivityResource as is.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                XPERIA_TRANSFER_PACKAGE);

        List<ResourceFactory.Resource> resources = new ArrayList<>();
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
