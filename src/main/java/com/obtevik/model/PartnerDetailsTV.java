/*
 * Holds the list of streaming platforms, which Gson reads from a JSON key named partnerDetails.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PartnerDetailsTV implements Serializable {


    /**
     * Gson maps the partnerDetails key here, so renaming the Java field leaves the JSON binding
     * intact.
     */
    @SerializedName("partnerDetails")
    private List<StreamingPlatform> partnerDetailsList;

    public List<StreamingPlatform> getPartnerDetailsList() {
        return partnerDetailsList;
    }

    public void setPartnerDetailsList(List<StreamingPlatform> partnerDetailsList) {
        this.partnerDetailsList = partnerDetailsList;
    }
}
