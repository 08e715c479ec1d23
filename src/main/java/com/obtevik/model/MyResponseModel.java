/*
 * Response carrying a topic, message, success flag and detail; the private fields have no setters,
 * so only this class or reflection can fill them.
 */
package com.obtevik.model;

public class MyResponseModel {

    private String topic;
    private String message;
    private boolean success;
    private String detail;

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Quotes each string field, so a null field appears as 'null' in the output.
        return "MyResponseModel{" +
                "topic='" + topic + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", detail='" + detail + '\'' +
                '}';
    }
}
