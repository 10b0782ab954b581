// Stand-in for the jcvideoplayer fork's JCVideoPlayerStandard: the cover picture (thumbImageView),
// a top bar with the title and a 分享 button (ShareListener), and a start button. A tap calls the
// app's OnVideoClickListener, or starts the (pretend) playback when none is set. While playing, a
// 全屏 button goes full screen.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public interface ShareListener {
        void onShare();
    }

    public TextView titleTextView;
    public ImageView thumbImageView;
    public ImageView tinyBackImageView;
    public TextView fullscreenButton;
    private LinearLayout topContainer;
    private TextView startButton;

    private int position;
    private boolean showBottom = true;
    private boolean loop;
    private OnVideoClickListener onVideoClickListener;
    private ShareListener shareListener;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topContainer = new LinearLayout(context);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setVisibility(GONE);
        topContainer.addView(tinyBackImageView);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView shareButton = new TextView(context);
        shareButton.setText("分享");
        shareButton.setTextColor(Color.WHITE);
        shareButton.setPadding(20, 10, 20, 10);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShare();
                }
            }
        });
        topContainer.addView(shareButton);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(36);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setPadding(20, 10, 20, 10);
        fullscreenButton.setVisibility(GONE);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen();
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        };
        startButton.setOnClickListener(start);
        setOnClickListener(start);
    }

    private void onStartClick() {
        // A tap while the video plays is ignored in this stub, whereas in jcvideoplayer a tap on
        // the start button of a playing video pauses it through the shared media player.
        if (currentState == CURRENT_STATE_PLAYING) {
            return;
        }
        if (onVideoClickListener != null) {
            onVideoClickListener.onVideoClickToStart();
        } else if (!TextUtils.isEmpty(url)) {
            startVideo();
        }
    }

    @Override
    public void startVideo() {
        // super.startVideo only marks this view as the current player in the playing state,
        // whereas jcvideoplayer also prepares the url in its shared media player and plays it.
        super.startVideo();
        fullscreenButton.setVisibility(screen == SCREEN_WINDOW_FULLSCREEN ? GONE : VISIBLE);
    }

    @Override
    public void setUp(String url, int screen, Object... objs) {
        super.setUp(url, screen, objs);
        if (objs != null && objs.length > 0 && objs[0] != null) {
            titleTextView.setText(String.valueOf(objs[0]));
        }
    }

    /**
     * Only the top bar, the start button and the cover picture exist here; the other controls
     * (bottom bar, loading, cover, progress) have no view and their values are ignored.
     */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        startButton.setVisibility(startBtn);
        thumbImageView.setVisibility(thumbImg);
    }

    /** The fork's form with one more control, which has no view here. */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro, int other) {
        setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    /** The adapter row this player sits in. */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
