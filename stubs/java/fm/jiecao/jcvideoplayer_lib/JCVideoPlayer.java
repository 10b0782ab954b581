// Stand-in for the jcvideoplayer fork's JCVideoPlayer: a plain FrameLayout that keeps the video
// url and a play state, with no real playback. startVideo makes it the current player in the
// "playing" state (2, as callers test); releaseAllVideos puts the current one back to normal.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PLAYING = 2;

    public int currentState = CURRENT_STATE_NORMAL;
    public int seekToInAdvance;
    protected String url;
    protected int screen;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** objs[0], when given, is the title. */
    public void setUp(String url, int screen, Object... objs) {
        this.url = url;
        this.screen = screen;
    }

    public void startVideo() {
        if (JCVideoPlayerManager.getCurrentJcvd() != this) {
            releaseAllVideos();
        }
        JCVideoPlayerManager.setCurrentJcvd(this);
        currentState = CURRENT_STATE_PLAYING;
    }

    public static void releaseAllVideos() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null) {
            current.currentState = CURRENT_STATE_NORMAL;
            JCVideoPlayerManager.setCurrentJcvd(null);
        }
    }

    /** There is no full screen to leave, so the back press is never used here. */
    public static boolean backPress() {
        return false;
    }
}
