package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's media of a message: the thumbnail file (getPath) and the full
 * file (getPathEx). Both are the local file the image was sent from.
 */
public class GotyeMedia {

    private final String path;
    private final String pathEx;

    GotyeMedia(String path, String pathEx) {
        this.path = path;
        this.pathEx = pathEx;
    }

    public String getPath() {
        return path;
    }

    public String getPathEx() {
        return pathEx;
    }
}
