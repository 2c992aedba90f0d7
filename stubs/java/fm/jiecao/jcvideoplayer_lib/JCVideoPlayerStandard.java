/*
 * Plain stand-in for the JieCao player's standard view (see JCVideoPlayer), with the app's
 * modifications: a seek listener told when the video plays to its end, and recoverPlayState.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public interface OnSeekProgressListener {
        void onVideoPlayComplete(int progress, int duration);
    }

    private OnSeekProgressListener seekListener;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarListener(OnSeekProgressListener listener) {
        seekListener = listener;
    }

    /** plays on from a saved position */
    public void recoverPlayState(int progress, int secProgress, int currentTime, int totalTime) {
        playedMs = currentTime;
        play();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (seekListener != null) seekListener.onVideoPlayComplete(100, getDuration());
    }
}
