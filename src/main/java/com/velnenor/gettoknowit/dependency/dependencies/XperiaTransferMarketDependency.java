package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages dependency for the Xperia Transfer market page
 *
 */
public class XperiaTransferMarketDependency extends DependencyDescriber {

    /**
     * Built at class load from XperiaTransferDependency.XPERIA_TRANSFER_PACKAGE, so renaming that
     * package changes this URI. The id query parameter is that package name with nothing appended.
     */
    public static final String MARKET_DETAILS_ID = "market://details?id="
            + XperiaTransferDependency.XPERIA_TRANSFER_PACKAGE;

    /**
     * Main constructor for class.
     */
    public XperiaTransferMarketDependency() {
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
        // VIEW intent with the market scheme; only an activity that handles market URIs matches
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                Uri.parse(MARKET_DETAILS_ID));

        List<ResourceFactory.Resource> resources = new ArrayList<>();
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
