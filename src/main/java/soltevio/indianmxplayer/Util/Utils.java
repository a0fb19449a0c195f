/*
 * A single static field that any class can read; it stays null until it is assigned.
 */
package soltevio.indianmxplayer.Util;

import android.content.Context;

/**
 * Holds the context that MainActivity sets when it is created.
 */
public class Utils {
    public static Context context;
}
