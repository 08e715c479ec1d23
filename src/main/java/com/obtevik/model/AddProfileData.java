/*
 * Response body for adding a sub-profile: it carries the new sub-profile id on top of the shared
 * BaseResponseData fields.
 */
package com.obtevik.model;

public class AddProfileData extends BaseResponseData {
    private String subprofile_id;

    public String getSubprofile_id() {
        return subprofile_id;
    }

    public void setSubprofile_id(String subprofile_id) {
        this.subprofile_id = subprofile_id;
    }
}
