package com.fendalin.ui;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * A device's ringtones, which Robolectric lacks: a ringtone's title is the last part of the sound
 * it plays, "默认铃声" while no default ringtone is set. With {@link #none} the device has none.
 */
public class DefaultRingtone {
    /**
     * Static: a value set in one test stays until something sets it again.
     */
    private static Uri actualDefault;
    static boolean none;

    @Implements(RingtoneManager.class)
    public static class Manager {
        @Implementation
        protected static Ringtone getRingtone(Context context, Uri uri) {
            // A blank Ringtone whose title comes from Tone below; null when the device has none.
            return none ? null : Shadow.newInstanceOf(Ringtone.class);
        }

        @Implementation
        protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
            actualDefault = uri;
        }

        @Implementation
        protected static Uri getActualDefaultRingtoneUri(Context context, int type) {
            return actualDefault;
        }
    }

    @Implements(Ringtone.class)
    public static class Tone {
        @Implementation
        protected String getTitle(Context context) {
            return actualDefault == null ? "默认铃声" : actualDefault.getLastPathSegment();
        }
    }
}
