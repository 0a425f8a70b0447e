// Stand-in for the Tencent MTA analytics service (com.tencent.stat): events are not sent or recorded.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
