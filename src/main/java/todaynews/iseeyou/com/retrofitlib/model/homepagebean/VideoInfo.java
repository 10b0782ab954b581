/*
 * Carries a video's URL, rid and cover image as a Serializable value, so an instance can go
 * through Java serialization; each accessor stores or returns its field unchanged.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String videoUrl;
    private int rid;
    private String coverImg;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
