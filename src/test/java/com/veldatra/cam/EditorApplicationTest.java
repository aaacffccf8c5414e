package com.veldatra.cam;

import android.app.Application;
import android.preference.PreferenceManager;

import com.veldatra.cam.managers.AnalitycsManager;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.util.StaticApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EditorApplicationTest {

    @Test
    public void manifestApplicationRunsInitAndKeepsTheDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EditorApplication);
        assertNotNull(AnalitycsManager.get());
        assertSame(app, StaticApplicationContext.getInstance().getContext());
        assertNotNull(EditorApplication.getEditorContext());
        LocalStorage.saveNotificationsEnabled(false);
        assertFalse(LocalStorage.isNotificationsEnabled());

        String id = EditorApplication.getBuildedDeviceId();
        assertTrue(id.length() > 1);
        assertFalse(id.matches(".*[.#$\\[\\]/].*"));
        assertEquals(id, EditorApplication.getBuildedDeviceId());

        // A new process start: the statics are set again from scratch, the id comes back from storage.
        LocalStorage.init(null);
        app.onCreate();
        assertEquals(id, EditorApplication.getBuildedDeviceId());
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString("udid", null));
    }
}
