// Stand-in for me.jessyan autosize (not served here): plain, the screen keeps Android's own density.
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSize {
    public static void cancelAdapt(Activity activity) {
    }
}
