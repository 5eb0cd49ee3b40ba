package com.fendalin.ui;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * A device's default ringtone, which Robolectric lacks: the ringtone manager hands out one
 * ringtone whose title is "默认铃声".
 */
public class DefaultRingtone {
    @Implements(RingtoneManager.class)
    public static class Manager {
        @Implementation
        protected static Ringtone getRingtone(Context context, Uri uri) {
            return Shadow.newInstanceOf(Ringtone.class);
        }
    }

    @Implements(Ringtone.class)
    public static class Tone {
        @Implementation
        protected String getTitle(Context context) {
            return "默认铃声";
        }
    }
}
