/*
 * Gson model for a response whose single top-level object carries a flag for showing a privacy
 * dialog and a privacy page URL.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class JioPrivacyJsonResponse {
    /**
     * Filled from the one top-level key named in the annotation; stays null when the response
     * lacks that key.
     */
    @SerializedName("OTT_SunNXT_STB")
    private OTTSunNXTSTB oTTSunNXTSTB;

    public OTTSunNXTSTB getOTTSunNXTSTB() {
        return oTTSunNXTSTB;
    }

    public void setOTTSunNXTSTB(OTTSunNXTSTB oTTSunNXTSTB) {
        this.oTTSunNXTSTB = oTTSunNXTSTB;
    }

    public class OTTSunNXTSTB {

        @SerializedName("showJioPrivacyDialog")
        private Boolean showJioPrivacyDialog;
        @SerializedName("privacyUrl")
        private String privacyUrl;

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        /**
         * Boxed Boolean that is null when the flag is absent, so unboxing it in a condition
         * without a check throws.
         */
        public Boolean getShowJioPrivacyDialog() {
            return showJioPrivacyDialog;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setShowJioPrivacyDialog(Boolean showJioPrivacyDialog) {
            this.showJioPrivacyDialog = showJioPrivacyDialog;
        }

    }
}
