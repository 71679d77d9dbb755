/*
 * Holds the promotion metadata of one package and moves it between processes as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same order
 * to build a new instance through the constructor. The three dismiss values take part only when
 * the dismiss flag is set: they are written and read only then, and their getters throw otherwise.
 * Equality and hashing use the package name alone.
 */
package com.velnenor.gettoknowit.xperiaservices;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A container class for promotion meta data for a package.
 *
 * {@hide}
 */
public class PromotedApp implements Parcelable {

    /**
     * The only field used by equals and hashCode, so it must be non-null or both methods throw
     * NullPointerException.
     */
    private final String mPackageName;
    private final Uri mUriIcon;
    private final String mTagLine;
    private final int mDeclarePrio;
    private final List<String> mAccountTypes;
    /**
     * Keyed by account type. A type without an entry gives null from getAuthScopes, not an empty
     * list.
     */
    private final Map<String, List<String>> mAuthScopesByAccount;
    private final List<String> mPersonalDataUsed;
    private final List<String> mPersonalDataLabels;
    private final List<String> mPersonalDataShared;
    /**
     * Gates the three dismiss fields in the parcel layout and in their getters.
     */
    private final boolean mHasDismissKeys;
    private final String mDismissTitle;
    private final String mDismissMessage;
    private final int mDismissPrio;

    /**
     * The lists and the map are stored by reference, so later changes made by the caller show
     * through the getters.
     */
    public PromotedApp(String packageName, Uri uriIcon, String tagLine, int declarePrio,
            List<String> accountTypes, Map<String, List<String>> authScopesByAccount,
            List<String> personalDataUsed, List<String> personalDataLabels,
            List<String> personalDataShared, boolean hasDismissKeys,
            String dismissTitle, String dismissMessage, int dismissPrio) {
        mPackageName = packageName;
        mUriIcon = uriIcon;
        mTagLine = tagLine;
        mDeclarePrio = declarePrio;
        mAccountTypes = accountTypes;
        mAuthScopesByAccount = authScopesByAccount;
        mPersonalDataUsed = personalDataUsed;
        mPersonalDataLabels = personalDataLabels;
        mPersonalDataShared = personalDataShared;
        mHasDismissKeys = hasDismissKeys;
        mDismissTitle = dismissTitle;
        mDismissMessage = dismissMessage;
        mDismissPrio = dismissPrio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in CREATOR field for field, or every later value
     * is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeParcelable(mUriIcon, flags);
        dest.writeString(mTagLine);
        dest.writeInt(mDeclarePrio);
        dest.writeStringList(mAccountTypes);
        dest.writeMap(mAuthScopesByAccount);
        dest.writeStringList(mPersonalDataUsed);
        dest.writeStringList(mPersonalDataLabels);
        dest.writeStringList(mPersonalDataShared);
        // The flag is written as 1 or 0, and the reader treats only 1 as true. Title, message and
        // priority follow only after a 1.
        dest.writeInt(mHasDismissKeys ? 1 : 0);
        if (mHasDismissKeys) {
            dest.writeString(mDismissTitle);
            dest.writeString(mDismissMessage);
            dest.writeInt(mDismissPrio);
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Uri getUriIcon() {
        return mUriIcon;
    }

    public String getTagLine() {
        return mTagLine;
    }

    public int getDeclarePrio() {
        return mDeclarePrio;
    }

    public List<String> getAccountTypes() {
        return mAccountTypes;
    }

    public List<String> getAuthScopes(String accountType) {
        return mAuthScopesByAccount.get(accountType);
    }

    public List<String> getPersonalDataUsed() {
        return mPersonalDataUsed;
    }

    public List<String> getPersonalDataLabels() {
        return mPersonalDataLabels;
    }

    public List<String> getPersonalDataShared() {
        return mPersonalDataShared;
    }

    public boolean hasDismissKeys() {
        return mHasDismissKeys;
    }

    /**
     * The dismiss getters throw IllegalStateException when the flag is false, so callers check
     * hasDismissKeys first.
     */
    public String getDismissTitle() throws IllegalStateException {
        if (!mHasDismissKeys) {
            throw new IllegalStateException();
        }

        return mDismissTitle;
    }

    public String getDismissMessage() throws IllegalStateException {
        if (!mHasDismissKeys) {
            throw new IllegalStateException();
        }

        return mDismissMessage;
    }

    public int getDismissPrio() throws IllegalStateException {
        if (!mHasDismissKeys) {
            throw new IllegalStateException();
        }

        return mDismissPrio;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances with the same package name are equal even if their tag lines, priorities
        // or scopes differ.
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        try {
            PromotedApp that = (PromotedApp) other;
            return getPackageName().equals(that.getPackageName());
        } catch (ClassCastException e) {
            // Can't happen
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps equal objects in the same hash bucket.
        return getPackageName().hashCode();
    }

    public static final Parcelable.Creator<PromotedApp> CREATOR
            = new Parcelable.Creator<PromotedApp>() {
        @Override
        public PromotedApp createFromParcel(Parcel in) {
            // The class loader of this Creator is used to unparcel the icon Uri and the map
            // contents.
            final ClassLoader cl = getClass().getClassLoader();
            String packageName = in.readString();
            Uri uriIcon = in.readParcelable(cl);
            String tagLine = in.readString();
            int declarePrio = in.readInt();
            // readStringList fills an existing list, so each list is created empty just before it
            // is read.
            List<String> accountTypes = new ArrayList<String>();
            in.readStringList(accountTypes);
            Map<String, List<String>> authScopesByAccount = new HashMap<String, List<String>>();
            in.readMap(authScopesByAccount, cl);
            List<String> personalDataUsed = new ArrayList<String>();
            in.readStringList(personalDataUsed);
            List<String> personalDataLabels = new ArrayList<String>();
            in.readStringList(personalDataLabels);
            List<String> personalDataShared = new ArrayList<String>();
            in.readStringList(personalDataShared);
            // When the flag is 0, the reading stops here, which keeps the position in step with
            // writeToParcel.
            boolean hasDismissKeys = in.readInt() == 1;
            String dismissTitle = null;
            String dismissMessage = null;
            // A placeholder for the case with no dismiss keys. getDismissPrio throws in that case,
            // so this value is never returned.
            int dismissPrio = -1;
            if (hasDismissKeys) {
                dismissTitle = in.readString();
                dismissMessage = in.readString();
                dismissPrio = in.readInt();
            }
            return new PromotedApp(packageName, uriIcon, tagLine, declarePrio, accountTypes,
                    authScopesByAccount, personalDataUsed, personalDataLabels, personalDataShared,
                    hasDismissKeys, dismissTitle, dismissMessage, dismissPrio);
        }

        @Override
        public PromotedApp[] newArray(int size) {
            return new PromotedApp[size];
        }
    };
}
