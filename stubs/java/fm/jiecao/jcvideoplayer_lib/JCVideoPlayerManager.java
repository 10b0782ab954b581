// Stand-in for the jcvideoplayer fork's JCVideoPlayerManager: which player was started last.
package fm.jiecao.jcvideoplayer_lib;

import java.lang.ref.WeakReference;

public class JCVideoPlayerManager {
    private static WeakReference<JCVideoPlayer> sCurrent;

    public static JCVideoPlayer getCurrentJcvd() {
        return sCurrent != null ? sCurrent.get() : null;
    }

    static void setCurrentJcvd(JCVideoPlayer player) {
        sCurrent = player != null ? new WeakReference<>(player) : null;
    }
}
