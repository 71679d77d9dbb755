package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the dependency to the recommended apps activity on the device.
 */
public class RecommendedAppsDependency extends DependencyDescriber {

    /** Entrance specific */
    public static final String RECOMMENDED_APPS_URI_ENTRANCE = "entrance://app/get-to-know-it";

    /**
     * Main constructor for class.
     */
    public RecommendedAppsDependency() {
        super(true);
    }

    /**
     * Returns the list of resources that this dependency wants to check for availability.
     *
     * @param context Context
     * @return the List of resources this dependency wants to check for.
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        // The intent carries both ACTION_VIEW and the entrance URI. When Android resolves it, both
        // the action and the URI's scheme, host and path must match, so a plain VIEW handler
        // without this scheme does not count.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                Uri.parse(RECOMMENDED_APPS_URI_ENTRANCE));
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
