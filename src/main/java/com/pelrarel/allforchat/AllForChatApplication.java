/*
 * Initialises the Parse client from the application id and server URL resources, then lets
 * Utilities.createSession load the session that Login stores.
 */
package com.pelrarel.allforchat;

import android.app.Application;

import com.parse.Parse;

public class AllForChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .build());

        Utilities.createSession(this);
    }
}
