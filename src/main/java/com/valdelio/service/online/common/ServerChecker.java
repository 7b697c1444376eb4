/*
 * Switches SiteConst's current server to the configured source that follows the one with the same
 * URL, wrapping to the first source when the current one is last or not found. For sources A, B
 * and C with C current, the result is A. Any exception leaves the current server as it was.
 */
package com.valdelio.service.online.common;

import com.valdelio.util.SiteConst;
import com.valdelio.util.config.DictSettingsOnlineSource;

public class ServerChecker {

    public static synchronized void emergencyCheckServers() {
        DictSettingsOnlineSource dictSettingsOnlineSourceSelected = null;
        try {
            // pick the server that follows the current one in the configured list
            boolean last = false;
            for (DictSettingsOnlineSource dictSettingsOnlineSource : SiteConst.getRootConfig().getOnline().getSource()) {
                // Matching is by URL string, so a current server whose object differs from the one
                // in the list but has the same URL is still found.
                if (dictSettingsOnlineSource.getServerUrl().equals(SiteConst.getCurrentServer().getServerUrl())) {
                    last = true;
                } else if (last) {
                    dictSettingsOnlineSourceSelected = dictSettingsOnlineSource;
                    break;
                }
            }

            if (dictSettingsOnlineSourceSelected == null) {
                dictSettingsOnlineSourceSelected = SiteConst.getRootConfig().getOnline().getSource().get(0);
            }
            SiteConst.setCurrentServer(dictSettingsOnlineSourceSelected);
        } catch (Exception e) {
            //dont care what is a reason to happen
        }
    }
}
