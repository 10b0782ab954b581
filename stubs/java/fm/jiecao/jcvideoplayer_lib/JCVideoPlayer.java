// Stand-in for the jcvideoplayer fork's JCVideoPlayer: a plain FrameLayout that keeps the video
// url and a play state, with no real playback. startVideo makes it the current player in the
// "playing" state (2, as callers test); releaseAllVideos puts the current one back to normal.
// Full screen is a second player laid over the activity's content; backPress leaves it.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int SCREEN_WINDOW_FULLSCREEN = 2;
    private static JCVideoPlayer sFullscreen;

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

    /** Plays on in a full-screen player over the activity's content. */
    public void startWindowFullscreen() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || sFullscreen != null || currentState != CURRENT_STATE_PLAYING) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        JCVideoPlayer full = new JCVideoPlayerStandard(context);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.setUp(url, SCREEN_WINDOW_FULLSCREEN);
        full.startVideo();
        sFullscreen = full;
    }

    public static void releaseAllVideos() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null) {
            current.currentState = CURRENT_STATE_NORMAL;
            JCVideoPlayerManager.setCurrentJcvd(null);
        }
    }

    /** Back leaves full screen (and uses the press) when a player is in it. */
    public static boolean backPress() {
        if (sFullscreen == null) {
            return false;
        }
        JCVideoPlayer full = sFullscreen;
        sFullscreen = null;
        if (JCVideoPlayerManager.getCurrentJcvd() == full) {
            releaseAllVideos();
        }
        ((ViewGroup) full.getParent()).removeView(full);
        return true;
    }
}
