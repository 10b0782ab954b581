// Stand-in for the jcvideoplayer fork's JCMediaManager: nothing is played, so there is no media
// player; mediaPlayer stays null and callers' try/catch around it takes the failure.
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;

public class JCMediaManager {
    private static JCMediaManager sInstance;

    public MediaPlayer mediaPlayer;

    public static synchronized JCMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }
}
