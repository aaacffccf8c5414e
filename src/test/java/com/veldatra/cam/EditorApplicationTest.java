/*
 * Checks that the device id is usable as a database key and comes back unchanged after a simulated
 * restart of the application.
 */
package com.veldatra.cam;

import android.app.Application;
import android.preference.PreferenceManager;

import com.veldatra.cam.storage.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EditorApplicationTest {

    @Test
    public void deviceIdSurvivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        String id = EditorApplication.getBuildedDeviceId();
        assertTrue(id.length() > 1);
        // Rejects ., #, $, [, ] and /, characters a Firebase Realtime Database key may not
        // contain.
        assertFalse(id.matches(".*[.#$\\[\\]/].*"));

        // A new process start: the statics are set again from scratch, the id comes back from storage.
        LocalStorage.init(null);
        app.onCreate();
        // After the statics are reset, onCreate must read the stored id rather than make a new
        // one, and the id stays under udid in the default preferences.
        assertEquals(id, EditorApplication.getBuildedDeviceId());
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString("udid", null));
    }
}
