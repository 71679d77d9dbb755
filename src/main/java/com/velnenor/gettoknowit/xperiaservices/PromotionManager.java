package com.velnenor.gettoknowit.xperiaservices;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.xperiaservices.metadata.MetaDataException;
import com.velnenor.gettoknowit.xperiaservices.metadata.MetaDataParser;
import com.velnenor.gettoknowit.xperiaservices.signing.CertificateCheckFailure;
import com.velnenor.gettoknowit.xperiaservices.signing.CertificateInfo;
import com.velnenor.gettoknowit.xperiaservices.signing.TrustedCertificates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that collects meta data for all services in the package manager.
 *
 * {@hide}
 */
public class PromotionManager {

    private static final String PKG_NAME_XPERIA_LOUNGE = "com.sonyericsson.xhs";

    private final Context mContext;
    private final MetaDataParser mMetaDataParser;
    private final TrustedCertificates mTrustedCertificates;

    public PromotionManager(Context context, MetaDataParser metaDataParser,
            TrustedCertificates trustedCertificates) {
        mContext = context;
        mMetaDataParser = metaDataParser;
        mTrustedCertificates = trustedCertificates;
    }

    /**
     * @return A collection of all applications in the system that:
     *         <ul>
     *         <li>respond to an intent seeking promotable apps
     *         <li>are signed with a trusted certificate, when Get To Know It itself is live
     *         signed
     *         <li>parses the promotable apps meta data successfully
     *         <li>support the given account type
     *         </ul>
     *         An empty collection is returned if Get To Know It is not signed with a trusted
     *         certificate.
     *
     * @param accountType Only promotions for this account type will be included in the result.
     */
    public Collection<PromotedApp> getPromotedAppsForAccountType(String accountType) {

        // Get to know it must be signed with a trusted certificate before its allowed to promote
        // anything.
        boolean getToKnowItSigned;
        try {
            getToKnowItSigned = isGetToKnowItLiveSigned();
        } catch (GetToKnowItValidationFailure e) {
            return Collections.emptyList();
        }

        int pmFlags = PackageManager.GET_META_DATA
                | PackageManager.GET_RECEIVERS
                | PackageManager.GET_SIGNATURES
                | PackageManager.GET_PERMISSIONS;

        Map<String, PackageInfo> candidatePkgMap = new HashMap<String, PackageInfo>();
        PackageManager pm = mContext.getPackageManager();

        // Compose the intent to get activate service broadcast receivers from
        Intent intent = new Intent(
                "com.velnenor.xperiaservices.intent.action.ACTION_ACTIVATE_SERVICE");

        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, pmFlags);
        for (ResolveInfo ri : resolveInfos) {
            String packageName = ri.activityInfo.packageName;
            if (candidatePkgMap.containsKey(packageName)) {
                if (Logger.isEnabled(LogCat.DEFAULT)) {
                    Logger.d("Ignoring multiple matching broadcast receiver for package " + packageName);
                }
                continue;
            }

            PackageInfo pi;
            try {
                PackageManager pkgMng = mContext.getPackageManager();
                pi = pkgMng.getPackageInfo(packageName, pmFlags);
            } catch (PackageManager.NameNotFoundException e) {
                if (Logger.isEnabled(LogCat.DEFAULT)) {
                    Logger.w("Shouldn't happen - failed to get package info");
                    continue;
                }

                // Should not happen
                continue;
            }

            boolean isTrustedApp = isTrustedApp(pi);

            // When Get To Know It is live signed, promoted apps have to be either live signed
            // or be XhS. No other certificate is trusted since the app may come from a stranger.
            if (isTrustedApp || !getToKnowItSigned) {
                candidatePkgMap.put(packageName, pi);
            }
        }

        List<PromotedApp> promotedApps = new ArrayList<PromotedApp>();

        for (PackageInfo pi : candidatePkgMap.values()) {
            PromotedApp promotedApp = getAppIfPromoted(pi, accountType);
            if (promotedApp != null) {
                promotedApps.add(promotedApp);
            }
        }

        return Collections.unmodifiableCollection(promotedApps);
    }

    private boolean isTrustedApp(PackageInfo pi) {
        boolean appIsTrusted;
        try {
            CertificateInfo ci = mTrustedCertificates.lookup(pi);
            if (ci != null) {
                // The Xperia Lounge certificate is only trusted for the Xperia Lounge
                // package itself.
                if (ci.isXhsCert()) {
                    appIsTrusted = PKG_NAME_XPERIA_LOUNGE.equals(pi.packageName);
                } else {
                    appIsTrusted = ci.isLive();
                }
            } else {
                appIsTrusted = false;
            }
        } catch (CertificateCheckFailure e) {
            if (Logger.isEnabled(LogCat.DEFAULT)) {
                Logger.w("Shouldn't happen - failed to check certificate");
            }
            appIsTrusted = false;
        }
        return appIsTrusted;
    }

    private PromotedApp getAppIfPromoted(PackageInfo pi, String accountType) {
        PromotedApp promotedApp;
        try {
            promotedApp = mMetaDataParser.getMetaDataForApp(pi);

            boolean accountTypeMatch = false;
            for (String supportedAccountType : promotedApp.getAccountTypes()) {
                if (supportedAccountType.equals(accountType)) {
                    accountTypeMatch = true;
                    break;
                }
            }

             if (!accountTypeMatch) {
                 promotedApp = null;
                 return promotedApp;
             }
        } catch (MetaDataException e) {
            promotedApp = null;
            if (Logger.isEnabled(LogCat.DEFAULT)) {
                Logger.w("Skipping " + pi.packageName
                        + " since it doesn't implement the API properly: " + e.getMessage());
            }
        }

        return promotedApp;
    }

    /**
     * Get to know it has to be signed with a trusted certificate in order to be allowed to promote
     * apps.
     *
     * @return
     *         <ul>
     *         <li>true if Get To Know It is signed with a trusted live certificate</li>
     *         <li>false if Get To Know It is signed with a trusted non-live certificate</li>
     *         </ul>
     *
     * @throws GetToKnowItValidationFailure if the validation of the signature fails or if Get To
     *             Know It is signed with an untrusted certificate.
     */
    private boolean isGetToKnowItLiveSigned() throws GetToKnowItValidationFailure {

        String pkgNameGetToKnowIt;
        try {
            pkgNameGetToKnowIt = mContext.getPackageName();
            PackageManager pkgMng = mContext.getPackageManager();
            PackageInfo piGetToKnowIt = pkgMng.getPackageInfo(pkgNameGetToKnowIt,
                    PackageManager.GET_SIGNATURES);

            // Look up the signing certificate among the trusted ones
            TrustedCertificates trustedCertificates = mTrustedCertificates;
            CertificateInfo ci = trustedCertificates.lookup(piGetToKnowIt);
            if (ci != null) {
                boolean g2kiIsLiveSigned = ci.isLive();
                return g2kiIsLiveSigned;
            } else {
                if (Logger.isEnabled(LogCat.DEFAULT)) {
                    Logger.w("GetToKnowIt is not signed with SoMC cert so no promotion");
                }
                throw new GetToKnowItValidationFailure();
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.isEnabled(LogCat.DEFAULT)) {
                Logger.w("Can't find my self in package manager - give up");
            }
            throw new GetToKnowItValidationFailure();
        } catch (CertificateCheckFailure e) {
            throw new GetToKnowItValidationFailure();
        }


    }

    private static class GetToKnowItValidationFailure extends Exception {

        private static final long serialVersionUID = 1L;

    }

}
