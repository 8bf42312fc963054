package com.braravia.hangmediapro.hangtv.util;

/**
 * State handed from the playlist row that was tapped to the playlist screen.
 */
public class AppState {
    public static String selectedRate;
}
