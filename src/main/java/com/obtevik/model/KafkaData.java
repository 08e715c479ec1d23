/*
 * Pairs a topic name with an org.json JSONObject message. setMessage stores the reference it is
 * given, so later changes to that object show through getMessage.
 */
package com.obtevik.model;

import org.json.JSONObject;

public class KafkaData {
    private JSONObject message;
    private String topic;

    public JSONObject getMessage() {
        return message;
    }

    public String getTopic() {
        return topic;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
