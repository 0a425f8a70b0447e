// Stand-in for PlayerBase (com.kk.taurus.playerbase.event): player event callback (e.g. -99016 = playback complete).
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
