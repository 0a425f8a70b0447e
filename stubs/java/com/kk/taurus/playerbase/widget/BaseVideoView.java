// Stand-in for PlayerBase (com.kk.taurus.playerbase.widget): a FrameLayout video view keeping the data source and play state; nothing is decoded. Tests act for the decoder with firePlayerEvent(code, bundle) and for a cover with requestFromCover(code, bundle).
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class BaseVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private DataSource mDataSource;
    private ReceiverGroup mReceiverGroup;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnVideoViewEventHandler mEventHandler;
    private int mState = STATE_IDLE;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        mState = STATE_IDLE;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        mReceiverGroup = receiverGroup;
    }

    public ReceiverGroup getReceiverGroup() {
        return mReceiverGroup;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    /**
     * Starts playing the data source (if one is set).
     */
    public void start() {
        if (mDataSource != null) {
            mState = STATE_STARTED;
        }
    }

    public void pause() {
        if (mState == STATE_STARTED) {
            mState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_STARTED;
        }
    }

    public void stop() {
        if (mState != STATE_IDLE) {
            mState = STATE_STOPPED;
        }
    }

    /**
     * Stops playing and lets the player go.
     */
    public void stopPlayback() {
        // Only stops in this stub. The library's stopPlayback also releases the underlying player.
        stop();
    }

    public int getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    /**
     * Reports a player event to the listener as the decoder would (e.g. -99016 when playback completes).
     */
    public void firePlayerEvent(int eventCode, Bundle bundle) {
        // Completion leaves the state at STATE_STOPPED here. The library's player moves to a
        // separate playback-complete state instead.
        if (eventCode == -99016 && mState == STATE_STARTED) {
            mState = STATE_STOPPED;
        }
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    /**
     * Passes a request to the event handler as a cover of the receiver group would.
     */
    public void requestFromCover(int eventCode, Bundle bundle) {
        if (mEventHandler != null) {
            mEventHandler.onAssistHandle(this, eventCode, bundle);
        }
    }
}
