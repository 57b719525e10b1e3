// Stand-in for the Facebook SDK's Profile: a signed-in account.
package com.facebook;

public class Profile {

    private final String id, name, email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
