package com.veldatra.cam.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatra.cam.Await;
import com.veldatra.cam.UserInfo.UserInfoCache;
import com.veldatra.cam.UserInfo.UserInfoConnector;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Empties the database stand-in's social nodes and finds what the screens show. */
final class Db {

    /**
     * Empties the social nodes and drops the app's per-user singletons, as a new process would: the
     * stand-in lives for the whole run, but each test has a new install (a new device id).
     */
    static void reset() throws Exception {
        for (String node : new String[]{"users", "selfie_pics", "user_leaderboard", "user_friends",
                "private_message_rooms", "private_messages", "comment_public"}) {
            Await.put(node, null);
        }
        for (Class<?> singleton : new Class<?>[]{UserInfoConnector.class, UserInfoCache.class}) {
            Field f = singleton.getDeclaredField("ourInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Lays out the list so its rows are bound, then returns it. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** All texts shown under a view, joined by '|'. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
