package com.obbero.todaynews.login.entity;

/**
 * One channel row of channel/queryChannel, the list the user picks interest channels from. Also
 * the element type of LiveService.queryChannel (same path).
 */
public class InterestBean {
    private int channelId;
    private String channelTitle;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }
}
