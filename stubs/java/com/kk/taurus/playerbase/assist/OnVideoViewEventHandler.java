// Stand-in for PlayerBase (com.kk.taurus.playerbase.assist): receives requests the covers send to a video view (-66001 pause, -66003 resume, -66013 play); subclasses act on them.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {

    /**
     * Empty in this stub. The library's version already pauses, resumes or replays the view for
     * the standard request codes.
     */
    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
    }

    /**
     * Plays the current data source again from the start.
     */
    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        if (videoView != null) {
            videoView.stop();
            videoView.start();
        }
    }
}
