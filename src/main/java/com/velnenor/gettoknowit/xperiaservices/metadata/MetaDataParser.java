/*
 * Turns the manifest meta-data of another installed app into a PromotedApp, or throws
 * MetaDataException naming the offending key. getMetaDataForApp runs the checks in a fixed order:
 * first it confirms that every required key holds a non-zero value and that the three dismiss keys
 * are all present or all absent. Only then does it load that app's own Resources, because the ids
 * in its meta-data refer to that package, not to this one. The private getters then resolve each
 * id into a Uri, string, string array or typed array. Each getter turns a resource lookup failure
 * into MetaDataException tagged with its key.
 */
package com.velnenor.gettoknowit.xperiaservices.metadata;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnenor.gettoknowit.xperiaservices.PromotedApp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser for extracting meta-data about promoted app.
 */
public class MetaDataParser {

    /**
     * Kept from the constructor and used only to load the resources of the package being parsed.
     */
    private final PackageManager mPackageManager;

    /**
     * Creates a new parser instance.
     * @param context The application context.
     */
    public MetaDataParser(Context context) {
        // Only the PackageManager is kept, not the Context itself.
        mPackageManager = context.getPackageManager();
    }

    /**
     * Gets the meta-data for the app described in {@link PackageInfo}, which must
     * include the application meta-data.
     * @param packageInfo The package info of the app with meta-data.
     * @return A promoted app object with the read meta-data.
     * @throws MetaDataException If the meta-data failed to match the schema/some constraint.
     */
    public PromotedApp getMetaDataForApp(PackageInfo packageInfo) throws MetaDataException {
        // The packageInfo must have been obtained with its application meta-data, and the
        // meta-data Bundle must be present; nothing here checks for a null Bundle.
        String packageName = packageInfo.packageName;
        Bundle metaData = packageInfo.applicationInfo.metaData;
        // Runs before any resource is loaded, so a missing key fails fast. The getters below may
        // assume a non-zero value for each required key.
        checkRequiredAttributes(metaData);
        boolean hasDismissAttributes = checkDismissAttributesPresent(metaData);

        Resources appResources;
        try {
            // Throws NameNotFoundException if the package is no longer installed; that case is
            // rethrown with no key, since it concerns no single meta-data entry.
            appResources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new MetaDataException(
                    "Can't load resources for package " + packageName, e, null);
        }

        Uri iconUri = getIconUri(packageName, metaData, appResources);
        String tagLine = getTagLine(metaData, appResources);
        int declarePrio = getDeclarePrio(metaData);
        // Account types must be read before auth scopes, because the scopes are matched to them by
        // index.
        List<String> accountTypes = getAccountTypes(metaData, appResources);
        Map<String, List<String>> authScopesForAccounts = getAuthScopesForAccounts(
                metaData, appResources, accountTypes);
        List<String> personalDataUsed = getPersonalDataUsed(metaData, appResources);
        List<String> personalDataLabels = getPersonalDataLabels(metaData, appResources);
        List<String> personalDataShared = getPersonalDataShared(metaData, appResources);
        // Every shared entry must also appear among the used entries. For example, used =
        // [contacts, location] with shared = [location] passes, but shared = [calendar] throws and
        // names the personal_data_shared key.
        if (personalDataShared != null) {
            for (String sharedData : personalDataShared) {
                if (!personalDataUsed.contains(sharedData)) {
                    throw new MetaDataException(sharedData + " was declared in "
                            + "com.velnenor.xperiaservices.personal_data_shared" + ", but not in "
                            + "com.velnenor.xperiaservices.personal_data_used",
                            null, "com.velnenor.xperiaservices.personal_data_shared");
                }
            }
        }

        // These defaults (null, null, -1) reach PromotedApp unchanged when the app declares no
        // dismiss keys; hasDismissAttributes tells the two cases apart.
        String dismissTitle = null;
        String dismissMessage = null;
        int dismissDeclarePrio = -1;
        if (hasDismissAttributes) {
            dismissTitle = getDismissTitle(metaData, appResources);
            dismissMessage = getDismissMessage(metaData, appResources);
            dismissDeclarePrio = getDismissPrio(metaData);
        }

        return new PromotedApp(packageName, iconUri, tagLine, declarePrio, accountTypes,
                authScopesForAccounts, personalDataUsed, personalDataLabels, personalDataShared,
                hasDismissAttributes, dismissTitle, dismissMessage, dismissDeclarePrio);
    }

    /**
     * Bundle.getInt returns 0 both for a missing key and for a value of another type, so 0 counts
     * as absent. An integer meta-data value of 0 is therefore rejected as missing too.
     */
    private boolean checkMetadataAvailable(Bundle promotedAppMetaData, String key) {
        int resourceId = promotedAppMetaData.getInt(key);
        return resourceId != 0;
    }

    private void checkRequiredAttributes(Bundle metaData) throws MetaDataException {
        // personal_data_shared and the dismiss keys are not in this list; they are optional and
        // are checked elsewhere.
        String[] metaDataKeys = {
            "com.velnenor.xperiaservices.icon",
            "com.velnenor.xperiaservices.tagline",
            "com.velnenor.xperiaservices.declare_prio",
            "com.velnenor.xperiaservices.account_types",
            "com.velnenor.xperiaservices.auth_scopes",
            "com.velnenor.xperiaservices.personal_data_used",
            "com.velnenor.xperiaservices.personal_data_labels"
        };

        for (String metaDataKey : metaDataKeys) {
            if (!checkMetadataAvailable(metaData, metaDataKey)) {
                throw new MetaDataException(
                        "Missing required metadata " + metaDataKey, null, metaDataKey);
            }
        }
    }

    /**
     * Enforces all-or-nothing for the dismiss keys. With 0 of 3 present it returns false, and with
     * all 3 it returns true. With 1 or 2 of 3 it throws, with no single key attached.
     */
    private boolean checkDismissAttributesPresent(Bundle metaData) throws MetaDataException {
        String[] metaDataKeys = {
            "com.velnenor.xperiaservices.dismiss_title",
            "com.velnenor.xperiaservices.dismiss_message",
            "com.velnenor.xperiaservices.dismiss_prio"
        };

        int nbrDismissKeys = 0;
        for (String metaDataKey : metaDataKeys) {
            if (checkMetadataAvailable(metaData, metaDataKey)) {
                nbrDismissKeys++;
            }
        }
        if (nbrDismissKeys > 0 && nbrDismissKeys < metaDataKeys.length) {
            throw new MetaDataException(
                    "Some, but not all of the optional keys are provided"
                    + TextUtils.join(",", metaDataKeys) + " (all or nothing required)",
                    null, null);
        }
        return nbrDismissKeys != 0;
    }

    private Uri getIconUri(String packageName, Bundle metaData, Resources appResources)
            throws MetaDataException {
        Uri iconUri;
        try {
            int iconResourceId = metaData.getInt("com.velnenor.xperiaservices.icon");
            Uri.Builder builder = new Uri.Builder();
            // Both name lookups throw Resources.NotFoundException for an id the app does not
            // define, which is caught below.
            String resourceType = appResources.getResourceTypeName(iconResourceId);
            String resourceEntry = appResources.getResourceEntryName(iconResourceId);
            iconUri = builder.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(packageName)
                    .appendPath(resourceType)
                    .appendPath(resourceEntry)
                    .build();
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to resource", e,
                    "com.velnenor.xperiaservices.icon");
        }
        return iconUri;
    }

    private String getTagLine(Bundle metaData, Resources appResources) throws MetaDataException {
        String tagLine;
        try {
            int tagLineId = metaData.getInt("com.velnenor.xperiaservices.tagline");
            tagLine = appResources.getString(tagLineId);
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to resource", e,
                    "com.velnenor.xperiaservices.tagline");
        }
        return tagLine;
    }

    /**
     * A value of 0 has already been rejected by checkRequiredAttributes; here -1 is rejected as
     * well. Any other integer, including other negatives, is accepted.
     */
    private int getDeclarePrio(Bundle metaData) throws MetaDataException {
        int declarePrio = metaData.getInt("com.velnenor.xperiaservices.declare_prio");
        if (declarePrio == -1) {
            throw new MetaDataException("The metadata doesn't contain a valid integer value", null,
                    "com.velnenor.xperiaservices.declare_prio");
        }
        return declarePrio;
    }

    private List<String> getAccountTypes(Bundle metaData, Resources appResources)
            throws MetaDataException {
        int accountTypesId = metaData.getInt("com.velnenor.xperiaservices.account_types");
        String[] accountTypes;
        try {
            accountTypes = appResources.getStringArray(accountTypesId);
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to a string-array", e,
                    "com.velnenor.xperiaservices.account_types");
        }
        // Wrapped as unmodifiable. The other string-array getters return the fixed-size
        // Arrays.asList view without this wrapper.
        return Collections.unmodifiableList(Arrays.asList(accountTypes));
    }

    private Map<String, List<String>> getAuthScopesForAccounts(
            Bundle metaData, Resources appResources, List<String> accountTypes)
            throws MetaDataException {
        // Declared outside the try so that the finally block can recycle it. It stays null if
        // obtainTypedArray fails.
        TypedArray typedArrayAuthScopes = null;
        Map<String, List<String>> authScopesForAccount;
        try {
            int authScopesArrayId = metaData.getInt("com.velnenor.xperiaservices.auth_scopes");
            try {
                typedArrayAuthScopes = appResources.obtainTypedArray(authScopesArrayId);
            }  catch (Resources.NotFoundException e) {
                throw new MetaDataException("The metadata doesn't point to a typed array", e,
                        "com.velnenor.xperiaservices.auth_scopes");
            }

            // A length mismatch would leave account types without scopes, or leave scopes without
            // an account to map to.
            if (accountTypes.size() != typedArrayAuthScopes.length()) {
                throw new MetaDataException("The auth-scopes array "
                        + "(containing elements references string-arrays), must have the same "
                        + "length as the account-types array", null,
                        "com.velnenor.xperiaservices.auth_scopes");
            }

            authScopesForAccount = new HashMap<>();

            for (int i = 0; i < typedArrayAuthScopes.length(); i++) {
                // A default of 0 marks an element that is not a resource reference, such as a
                // literal string in the array.
                int authScopesForAccountId = typedArrayAuthScopes.getResourceId(i, 0);

                if (authScopesForAccountId == 0) {
                    throw new MetaDataException("The auth-scopes array "
                            + "doesn't contain a resource id at index " + i, null,
                            "com.velnenor.xperiaservices.auth_scopes");
                }

                String[] authScopes;
                try {
                    authScopes = appResources.getStringArray(authScopesForAccountId);
                } catch (Resources.NotFoundException e) {
                    throw new MetaDataException("The auth-scopes array at index " + i
                            + " doesn't point to a string array", null,
                            "com.velnenor.xperiaservices.auth_scopes");
                }
                // If an account type is listed twice, the later index overwrites the earlier entry
                // in the map.
                authScopesForAccount.put(accountTypes.get(i), Arrays.asList(authScopes));
            }

        } finally {
            // The TypedArray must be handed back through recycle exactly once. The finally block
            // does this on every exit, including each MetaDataException thrown above.
            if (typedArrayAuthScopes != null) {
                typedArrayAuthScopes.recycle();
            }
        }
        return authScopesForAccount;
    }

    private List<String> getPersonalDataUsed(Bundle metaData, Resources appResources)
            throws MetaDataException {
        int personalDataUsedId = metaData.getInt("com.velnenor.xperiaservices.personal_data_used");
        List<String> personalDataUsed;
        try {
            personalDataUsed = Arrays.asList(appResources.getStringArray(personalDataUsedId));
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to a string-array", e,
                    "com.velnenor.xperiaservices.personal_data_used");
        }
        return personalDataUsed;
    }

    private List<String> getPersonalDataLabels(Bundle metaData, Resources appResources)
            throws MetaDataException {
        int personalDataLabelsId =
                metaData.getInt("com.velnenor.xperiaservices.personal_data_labels");
        List<String> personalDataLabels;
        try {
            personalDataLabels = Arrays.asList(appResources.getStringArray(personalDataLabelsId));
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to a string-array", e,
                    "com.velnenor.xperiaservices.personal_data_labels");
        }
        return personalDataLabels;
    }

    private List<String> getPersonalDataShared(Bundle metaData, Resources appResources)
            throws MetaDataException {
        int personalDataSharedId =
                metaData.getInt("com.velnenor.xperiaservices.personal_data_shared");
        List<String> personalDataShared;
        // Unlike the required keys, a missing or zero personal_data_shared value yields an empty
        // list rather than an exception, so callers can iterate without a null check.
        if (personalDataSharedId == 0) {
            // Optional meta-data, so an empty list if missing.
            personalDataShared = Collections.emptyList();
        } else {
            try {
                personalDataShared
                = Arrays.asList(appResources.getStringArray(personalDataSharedId));
            } catch (Resources.NotFoundException e) {
                throw new MetaDataException("The metadata doesn't point to a string-array", e,
                        "com.velnenor.xperiaservices.personal_data_shared");
            }
        }
        return personalDataShared;
    }

    /**
     * Called only when checkDismissAttributesPresent returned true, so the id is non-zero here.
     */
    private String getDismissTitle(Bundle metaData, Resources appResources)
            throws MetaDataException {
        int dismissTitleId = metaData.getInt("com.velnenor.xperiaservices.dismiss_title");
        String dismissTitle;
        try {
            dismissTitle = appResources.getString(dismissTitleId);
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to resource", e,
                    "com.velnenor.xperiaservices.dismiss_title");
        }
        return dismissTitle;
    }

    private String getDismissMessage(Bundle metaData, Resources appResources)
            throws MetaDataException {
        int dismissMessageId = metaData.getInt("com.velnenor.xperiaservices.dismiss_message");
        String dismissMessage;
        try {
            dismissMessage = appResources.getString(dismissMessageId);
        } catch (Resources.NotFoundException e) {
            throw new MetaDataException("The metadata doesn't point to resource", e,
                    "com.velnenor.xperiaservices.dismiss_message");
        }
        return dismissMessage;
    }

    /**
     * Uses the same rule as getDeclarePrio: 0 was already rejected as missing, and -1 is rejected
     * here.
     */
    private int getDismissPrio(Bundle metaData) throws MetaDataException {
        int dismissPrio = metaData.getInt("com.velnenor.xperiaservices.dismiss_prio");
        if (dismissPrio == -1) {
            throw new MetaDataException("The metadata doesn't contain a valid integer value", null,
                    "com.velnenor.xperiaservices.dismiss_prio");
        }
        return dismissPrio;
    }

}
