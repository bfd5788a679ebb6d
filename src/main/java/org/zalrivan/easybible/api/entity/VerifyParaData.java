/*
 * Holds the values used to sign requests: verifyString and timeMillis as received, plus token and
 * lastTime set on the device. There are only getters and setters with no checks, so any field may
 * be null or zero until it is filled.
 */
package org.zalrivan.easybible.api.entity;

/**
 * Request-signing parameters from getVerifyPara; token and lastTime are filled in on the device
 * and the whole object is kept in preferences.
 */
public class VerifyParaData {
    private String verifyString;
    private String timeMillis;
    private String token;
    /**
     * Stays 0 until the device calls setLastTime.
     */
    private long lastTime;

    public String getVerifyString() {
        return verifyString;
    }

    public void setVerifyString(String verifyString) {
        this.verifyString = verifyString;
    }

    public String getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
