/*
 * Holds one public static int, starting at 0, that every caller reads and writes in common.
 */
package com.jalbedor.login.ui.base;

public class UiState {
    public static int state = 0;
}
