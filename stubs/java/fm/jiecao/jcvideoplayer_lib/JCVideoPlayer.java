/*
 * Plain stand-in for the JieCao video player (fm.jiecao.jcvideoplayer_lib), in the modified form
 * the app calls, which no registry serves: a view with a title and a start button that keeps the
 * player's state and a play position that runs with the clock while it plays. It decodes and shows
 * no video (a renderer is not rebuilt here).
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class JCVideoPlayer extends FrameLayout {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    static JCVideoPlayer fullscreenPlayer;
    static JCVideoPlayer lastPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public String url;
    public Button startButton;
    public TextView titleTextView;
    long playedMs;
    long playingSince;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new Button(context);
        startButton.setText("播放");
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) pause();
            else play();
        });
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        currentScreen = screen;
        currentState = CURRENT_STATE_NORMAL;
        playedMs = 0;
        titleTextView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        return true;
    }

    void play() {
        currentState = CURRENT_STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        startButton.setText("暂停");
        lastPlayer = this;
    }

    void pause() {
        if (currentState == CURRENT_STATE_PLAYING) playedMs += SystemClock.uptimeMillis() - playingSince;
        currentState = CURRENT_STATE_PAUSE;
        startButton.setText("播放");
    }

    public int getCurrentPositionWhenPlaying() {
        long ms = playedMs + (currentState == CURRENT_STATE_PLAYING ? SystemClock.uptimeMillis() - playingSince : 0);
        return (int) ms;
    }

    /** a started video's length; decoding none, the stand-in knows it as the furthest point played */
    public int getDuration() {
        return currentState == CURRENT_STATE_NORMAL ? 0 : Math.max(getCurrentPositionWhenPlaying(), 1);
    }

    /** the video has played to its end */
    public void onAutoCompletion() {
        pause();
        playedMs = Math.max(playedMs, 1);
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    public void release() {
        pause();
        currentState = CURRENT_STATE_NORMAL;
    }

    /** stops every player and leaves full screen */
    public static void releaseAllVideos() {
        if (lastPlayer != null) lastPlayer.release();
        backPress();
    }

    /** leaves the full screen player if one is shown */
    public static boolean backPress() {
        if (fullscreenPlayer == null) return false;
        fullscreenPlayer.release();
        if (fullscreenPlayer.getParent() != null) ((ViewGroup) fullscreenPlayer.getParent()).removeView(fullscreenPlayer);
        fullscreenPlayer = null;
        return true;
    }

    /** shows a full screen player over the activity's content and starts it */
    public static JCVideoPlayer startFullscreen(Context context, Class<?> playerClass, String url, Object... objects) {
        try {
            JCVideoPlayer player = (JCVideoPlayer) playerClass.getConstructor(Context.class).newInstance(context);
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            player.setUp(url, SCREEN_WINDOW_FULLSCREEN, objects);
            player.play();
            fullscreenPlayer = player;
            return player;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** turns the player to full screen when the device is turned on its side */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
