// Stand-in for the jcvideoplayer fork's OnVideoClickListener: a tap on the player asks the app to
// set it up and start it.
package fm.jiecao.jcvideoplayer_lib;

public interface OnVideoClickListener {
    void onVideoClickToStart();
}
