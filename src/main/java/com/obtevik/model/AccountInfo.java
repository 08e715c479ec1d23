/*
 * Gson-mapped holder for an account response. Each field is bound by @SerializedName to a
 * snake_case JSON key, so renaming a Java field is harmless but changing an annotation string
 * breaks parsing. The values are a status, code and message, a user id and info, content and
 * subscription lists, and several action strings. Getters return and setters store references as
 * they are, with no copying or validation. A key absent from the JSON leaves its field null.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountInfo {

    /**
     * Boxed Long rather than long, so a missing "code" stays null, and auto-unboxing the getter's
     * result would throw NullPointerException.
     */
    @SerializedName("code")
    private Long mCode;
    /**
     * Starts as null, not an empty list, so a response without "contents" makes getContents()
     * return null, and callers must check before iterating. The same holds for mSubscriptions.
     */
    @SerializedName("contents")
    private List<Content> mContents = null;
    @SerializedName("delete_content_history_action")
    private String mDeleteContentHistoryAction;
    @SerializedName("delete_myinfo_action")
    private String mDeleteMyinfoAction;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("optout_action")
    private String mOptoutAction;
    @SerializedName("request_id")
    private String mRequestId;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("subscriptions")
    private List<Subscription> mSubscriptions = null;
    /**
     * Also boxed, so it is null when "user_id" is absent.
     */
    @SerializedName("user_id")
    private Long mUserId;
    @SerializedName("user_info")
    private UserInfo mUserInfo;

    public Long getCode() {
        return mCode;
    }

    public List<Content> getContents() {
        return mContents;
    }

    public String getDeleteContentHistoryAction() {
        return mDeleteContentHistoryAction;
    }

    public String getDeleteMyinfoAction() {
        return mDeleteMyinfoAction;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getOptoutAction() {
        return mOptoutAction;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getStatus() {
        return mStatus;
    }

    public List<Subscription> getSubscriptions() {
        return mSubscriptions;
    }

    public Long getUserId() {
        return mUserId;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setCode(Long code) {
        this.mCode = code;
    }

    public void setContents(List<Content> contents) {
        this.mContents = contents;
    }

    public void setDeleteContentHistoryAction(String deleteContentHistoryAction) {
        this.mDeleteContentHistoryAction = deleteContentHistoryAction;
    }

    public void setDeleteMyinfoAction(String deleteMyinfoAction) {
        this.mDeleteMyinfoAction = deleteMyinfoAction;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setOptoutAction(String optoutAction) {
        this.mOptoutAction = optoutAction;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.mSubscriptions = subscriptions;
    }

    public void setUserId(Long userId) {
        this.mUserId = userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

}
