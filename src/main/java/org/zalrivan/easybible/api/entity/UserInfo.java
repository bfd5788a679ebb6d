/*
 * Profile bean with string fields for identity and display and two int codes. It extends BaseData
 * and so is Serializable, and its toString prints only userId, the two names, status and
 * accountType.
 */
package org.zalrivan.easybible.api.entity;

/**
 * A signed-in user's profile as the server returns it and as the local user table stores it.
 * accountType: 0 e-mail/Google, 1 Facebook, -1 anonymous; status 1 is online.
 */
public class UserInfo extends BaseData {
    private String userId;
    /**
     * Held as a plain string; toString leaves it out, as it also leaves out email, avatar and the
     * other contact fields.
     */
    private String pwd;
    private String email;
    private String firstName;
    private String lastName;
    private String avatar;
    private String signature;
    private String userSignature;
    private String city;
    private String homePage;
    private String clientId;
    /**
     * 0 until set, so a fresh instance reads as not online.
     */
    private int status;
    /**
     * 0 until set, which reads as the e-mail account code rather than -1, anonymous.
     */
    private int accountType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * For example, userId "u1", firstName "A", lastName null, status 1 and accountType 0 print
     * UserInfo{userId='u1', firstName='A', lastName='null', status=1, accountType=0}.
     */
    @Override
    public String toString() {
        return "UserInfo{" + "userId='" + userId + '\'' + ", firstName='" + firstName + '\'' +
          ", lastName='" + lastName + '\'' + ", status=" + status + ", accountType=" + accountType + '}';
    }
}
