/*
 * Holds the stored user's member id, filled by fastjson through the setter.
 */
package com.briravio.hnApp.bean;

public class VIPInfo {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
