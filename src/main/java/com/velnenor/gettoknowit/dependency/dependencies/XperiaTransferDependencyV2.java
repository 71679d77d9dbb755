package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages dependency for Xperia Transfer through its launch action
 *
 */
public class XperiaTransferDependencyV2 extends DependencyDescriber {

    /**
     * Main constructor for class.
     */
    public XperiaTransferDependencyV2() {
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
        // Built from the XtmContract launch action rather than by a package lookup, so no
        // PackageManager query is made and the intent is never null. No EXTRA_OLD_DEVICE is added,
        // unlike in XtmContract.getIntent.
        Intent intent = new Intent(XtmContract.ACTION_LAUNCH);

        List<ResourceFactory.Resource> resources = new ArrayList<>();
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
