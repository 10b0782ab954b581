package com.obbero.todaynews.send.entity;

/**
 * A picked picture on its way into the rich text editor.
 */
public class ReleaseBean {
    private String path;

    public ReleaseBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
