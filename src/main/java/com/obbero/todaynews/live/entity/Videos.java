/*
 * Holds one video item with its counts, author details, cover, length and timing, as plain getters
 * and setters plus a few public fields. It is Serializable, so it can be passed between Android
 * components, and toString prints the private fields for logging.
 */
package com.obbero.todaynews.live.entity;

import java.io.Serializable;

public class Videos implements Serializable {
    private int commentCnt;
    private String coverImg;
    private int createUserId;
    private String headImg;
    private String nickName;
    private int readCnt;
    private int refreshCnt;
    private int rid;
    private int timeLength;
    /**
     * timing is a long while every other number here is an int.
     */
    private long timing;
    private String title;
    /**
     * page, channelId and nowTime are public fields with no accessors and are not printed by
     * toString.
     */
    public int page;
    public int channelId;
    public String nowTime;

    /**
     * video has accessors but is also left out of toString.
     */
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getRefreshCnt() {
        return refreshCnt;
    }

    public void setRefreshCnt(int refreshCnt) {
        this.refreshCnt = refreshCnt;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public long getTiming() {
        return timing;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the eleven private fields from commentCnt to title, with strings in single
        // quotes; video and the three public fields do not appear.
        return "Videos{" +
                "commentCnt=" + commentCnt +
                ", coverImg='" + coverImg + '\'' +
                ", createUserId=" + createUserId +
                ", headImg='" + headImg + '\'' +
                ", nickName='" + nickName + '\'' +
                ", readCnt=" + readCnt +
                ", refreshCnt=" + refreshCnt +
                ", rid=" + rid +
                ", timeLength=" + timeLength +
                ", timing=" + timing +
                ", title='" + title + '\'' +
                '}';
    }
}
