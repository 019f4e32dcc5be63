// Stand-in for the Facebook SDK's GraphUser: the person signed in on this device.
package com.facebook.model;

import android.util.Base64;

public class GraphUser {
    /** Who is signed in to Facebook here; the start example and tests may set another. */
    public static GraphUser signedIn = new GraphUser("100001", "Alex Sample", "alex@mail.example", "", true);

    private final String id;
    private final String name;
    private final String email;
    private final String photoUrl;
    private final boolean verified;

    public GraphUser(String id, String name, String email, String photoUrl, boolean verified) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
        this.verified = verified;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only verified and email answer; other names give null, where the SDK's GraphUser returns any
     * field of the Graph reply.
     */
    public Object getProperty(String property) {
        if ("verified".equals(property)) {
            return verified;
        }
        if ("email".equals(property)) {
            return email;
        }
        return null;
    }

    /** The access token carries the profile, which the rewards server reads back. */
    public String accessToken() {
        String profile = id + "\n" + name + "\n" + email + "\n" + photoUrl;
        return Base64.encodeToString(profile.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
