/*
 * Holds a list of profile user details behind a getter and setter; the list starts null.
 */
package com.obtevik.model;

import java.util.List;

public class Message {
    public List<ProfileUserDetail> results = null;

    public List<ProfileUserDetail> getResults() {
        return results;
    }

    public void setResults(List<ProfileUserDetail> results) {
        this.results = results;
    }
}
