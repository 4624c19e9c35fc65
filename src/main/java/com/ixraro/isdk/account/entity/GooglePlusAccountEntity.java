/*
 * Collects a Google+ user's id, name, photo, profile and token through setters and turns them into
 * one JSON object string.
 */
package com.ixraro.isdk.account.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google+登录用户信息
 */
public class GooglePlusAccountEntity {

    private String id;
    private String name;
    private String photo;
    private String profile;
    private String token;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * JSONObject.put with a null value removes the key, so a field that was never set is left out
     * of the string rather than written as null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("photo", photo);
            json.put("profile", profile);
            json.put("token", token);
        } catch (JSONException e) {
            // With literal keys and String values, put has no invalid input to reject, so this
            // checked exception is only rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
