package com.braravia.hangmediapro.hangtv.util;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.content.ActivityItem;
import app.content.DetailItem;
import app.news.NewsItem;
import app.news.SliderItem;

/**
 * Settings and state that the screens share while the app runs. The stored settings are loaded
 * into these fields by SplashActivity and HomeActivity; the rest hands data from one screen to the
 * next.
 */
public class AppSettings {
    // Stored settings
    public static String theme = "light";
    public static String language = "id";
    public static boolean isFree = false;
    public static String praytimeEnabled = "true";
    public static String videoEnabled = "true";
    public static String artikelEnabled = "true";

    // Home events and the one opened in KegiatanActivity
    public static List<ActivityItem> events = new ArrayList<>();
    public static int selectedIndex;

    // Videos and articles
    public static String videoId = "";
    public static ArrayList<NewsItem> sliderVideos = new ArrayList<>();
    public static String playlistName = "";
    public static String FEEDBACK = "";
    public static ArrayList<SliderItem> sliderItems = new ArrayList<>();
    public static String articleId = "";

    // ATKJ audio player
    public static MediaPlayer mediaPlayer;
    public static String title = "";
    public static String url = "";
    public static int duration;
    public static int endPosition;

    // Duas and dhikr
    public static List<DetailItem> duaList = new ArrayList<>();
    public static MediaPlayer duaPlayer;
    public static String duaTitle = "";
    public static String currentAudio = "";
    public static String translation = "";
    public static String arabicText = "";
    public static String history = "";

    // Billing
    public static String activateFlag = "";
    public static String lastPaymentType = "";
}
