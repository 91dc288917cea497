package com.facebook;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the Facebook SDK: a Graph answer, its error if any, and its HTTP status. */
public class GraphResponse {
    private final FacebookRequestError error;
    private final HttpURLConnection connection;

    GraphResponse(FacebookRequestError error, final int status) throws IOException {
        this.error = error;
        // Unlike the SDK's connection, which carries the real request, this one never connects and
        // just reports the given status.
        this.connection = new HttpURLConnection(new URL("https", "graph.facebook.com", "/me")) {
            @Override
            public int getResponseCode() {
                return status;
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }

    public FacebookRequestError getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }
}
