// Stand-in for UMeng analytics (com.umeng.umsdk:analytics, not served): events are written to the
// log instead of being sent to an analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
