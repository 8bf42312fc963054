/*
 * Runs the app's home screen. onCreate loads stored settings and the language, wires the menu
 * tiles to other screens, starts a background fetch of home videos, articles and event slides, and
 * one second later settles the coordinates used for prayer times. Prayer data flows from
 * saveLocation to refreshPrayerSchedules. That method fills seven daily schedules on
 * JadwalShalatActivity, then calls updatePrayerTimes, which stores today's times in fields that
 * getCurrentPrayerStatus reads to pick the shown prayer, its countdown and its images. Shared
 * state lives in static AppSettings fields and the AppDatabase settings table, and the radio
 * controls drive ForegroundServiceNew through intent actions.
 */
package com.braravia.hangmediapro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.HomeArticleAdapter;
import app.auth.RequestSigner;
import app.content.ActivityItem;
import app.content.ArticleItem;
import app.database.AppDatabase;
import app.navbar.NavBarFragment;
import core.common.app.prayer.CalculationMethod;
import core.common.app.prayer.DailyPrayerTimes;
import core.common.app.prayer.PrayTimeCalculator;
import core.common.app.prayer.data.Coordinates;
import core.common.app.prayer.data.DateComponents;
import app.adapter.HomeVideoAdapter;
import app.model.FavouriteRecord;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.LoginActivity;
import com.braravia.hangmediapro.background.ForegroundServiceNew;
import com.braravia.hangmediapro.background.HeadsetReceiver;
import com.braravia.hangmediapro.background.PrayTimeService;
import com.braravia.hangmediapro.background.TelephonyManagerReceiver;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.EnchantedViewPager;
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration;
import com.braravia.hangmediapro.hangtv.util.NetworkUtil;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;
import com.braravia.hangmediapro.notification.AlarmReceiver;
import com.braravia.hangmediapro.notification.PaymentReceiver;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.PeriodType;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends AppCompatActivity {
   /**
    * Zero in both means no location is known yet; onLocationReceived sets them from the last known
    * location, and saveLocation falls back to stored or default coordinates while latitude is
    * still 0.
    */
   private double latitude, longitude;
   /**
    * Parsed from the stored isFree setting in onCreate; when true, openHadithList and openDuaList
    * show the upgrade dialog instead of opening their screens.
    */
   private boolean isFree = false;
   /**
    * Ever-growing count of auto-scroll steps; autoScrollStep takes it modulo the page count to
    * choose the page.
    */
   private int sliderPosition = 0;

   RecyclerView videoRecycler, articleRecycler;
   HomeVideoAdapter videoAdapter;
   HomeArticleAdapter articleAdapter;

   EnchantedViewPager sliderPager;
   CircleIndicator pagerIndicator;
   SliderAdapter sliderAdapter;
   AVLoadingIndicatorView
           eventLoader,
           videoLoader,
           articleLoader;
   com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;

   public static boolean isForeground;
   AppDatabase database;
   /**
    * These three lists are filled by HomeDataTask.parseHomeData and handed to the adapters;
    * SliderAdapter reads eventList live for its page count and page contents.
    */
   ArrayList<FavouriteRecord> videoList;
   ArrayList<ArticleItem> articleList;
   ArrayList<ActivityItem> eventList;
   ImageView radioPlayButton, prayIllustrationView, prayBackgroundView;
   TextView radioStatusView, prayNameView, prayElapsedView;
   NavigationView navigationView;
   NavBarFragment mainFragment;
   ActionBarDrawerToggle drawerToggle;
   /**
    * Null until isFirstTimeLaunch first runs, then holds that answer for the rest of this activity
    * instance.
    */
   private Boolean isFirstTime;
   /**
    * Holds the instance that registerHeadsetReceiver registered, so onDestroy unregisters that
    * same object.
    */
   private HeadsetReceiver headsetReceiver;
   /**
    * The five times are H:mm text from plusTwoMinutes, set by updatePrayerTimes; prayerName is set
    * as a side effect of getCurrentPrayerStatus and its helpers, then shown in prayNameView.
    */
   private String subuhTime, dhuhurTime, asharTime, maghribTime, isyaTime, prayerName;

   /**
    * Checks connectivity first; when offline it shows the no-internet dialog instead of starting
    * the stream screen.
    */
   private void openYoutubeStream(View view) {
      if (isOnline()) startActivity(new Intent(HomeActivity.this, YtStreamActivity.class));
      else
         showNoInternetDialog();
   }

   private void openCompanyProfile(View view) {
      startActivity(new Intent(HomeActivity.this, CompanyProfileActivity.class));
   }

   /**
    * When online, both the see-all video button and the video gallery tile open this same playlist
    * screen.
    */
   private void openVideoPlaylist(View view) {
      if (isOnline()) startActivity(new Intent(HomeActivity.this, MainActivity.class));
      else
         showNoInternetDialog();
   }

   /**
    * Settles which coordinates to use and recomputes the prayer times. With no stored latitude
    * row, it stores the current location, or, when latitude is still 0, shows a notice and stores
    * fixed fallback coordinates. With a stored row, it either loads the stored pair into the
    * fields when no location has arrived, or overwrites the stored pair with the new one. Any
    * exception from these steps, including one thrown inside refreshPrayerSchedules, is only
    * logged.
    */
   private void saveLocation() {
      try {
         if (database.getSettingValue("latitude").getCount() == 0) {
            // The dialog does not block, so the fallback values are assigned and stored right
            // after it appears.
            if (latitude == 0) {
               showDefaultLocationDialog();
               latitude = 1.082828;
               longitude = 104.030457;
            }
            database.insertSetting("latitude", String.valueOf(latitude));
            database.insertSetting("longitude", String.valueOf(longitude));
            refreshPrayerSchedules();
         } else {
            // No location has arrived yet, so the values stored by an earlier run are reused.
            if (latitude == 0.0) {
               Cursor latitudeValue = database.getSettingValue("latitude");
               Objects.requireNonNull(latitudeValue);
               Cursor longitudeValue = database.getSettingValue("longitude");
               Objects.requireNonNull(longitudeValue);
               // Both cursors must sit on their first row before getString(0) can read the stored
               // text.
               latitudeValue.moveToFirst();
               longitudeValue.moveToFirst();

               if (latitudeValue.getCount() != 0) {
                  latitude = Double.parseDouble(latitudeValue.getString(0));
                  longitude = Double.parseDouble(longitudeValue.getString(0));

                  // A stored latitude of 0 skips the refresh and leaves the prayer card as it was.
                  if (latitude != 0) {
                     refreshPrayerSchedules();
                  }
               } else {
                  database.updateSetting("latitude", String.valueOf(latitude));
                  database.updateSetting("longitude", String.valueOf(longitude));
                  refreshPrayerSchedules();
               }
            } else {
               // The new location replaces the stored pair, so later launches without a location
               // start from it.
               database.updateSetting("latitude", String.valueOf(latitude));
               database.updateSetting("longitude", String.valueOf(longitude));
               refreshPrayerSchedules();
            }

         }
      } catch (Exception e) {
         Log.d("RadioStreamActivity", "onCreate: " + e.getMessage());
      }
   }

   /**
    * Starts the immediate update flow only when an update is available and the immediate type is
    * allowed; otherwise nothing happens. A failure to send the flow's intent is printed and the
    * screen carries on.
    */
   private void launchInAppUpdate(com.google.android.play.core.appupdate.AppUpdateInfo updateInfo) {
      if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
         try {
            appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, 23);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Stops the radio service when ForegroundServiceNew reports that it is running; otherwise
    * starts it when online, or shows the no-internet dialog.
    */
   private void toggleRadio(View view) {
      if (ForegroundServiceNew.isRunning) stopForegroundRadio();
      else
         if (!isOnline()) showNoInternetDialog();
         else
            if (isOnline()) startForegroundRadio();
   }

   /**
    * Makes the same decision as toggleRadio, but is attached to the play button rather than to the
    * surrounding row.
    */
   private void toggleRadioFromButton(View view) {
      if (ForegroundServiceNew.isRunning) {
         stopForegroundRadio();
      } else if (!isOnline()) {
         showNoInternetDialog();
      } else if (isOnline()) {
         startForegroundRadio();
      }
   }

   private void openAtkjAudio(View view) {
      Intent audioAtkjIntent = new Intent(HomeActivity.this, AtkjListActivity.class);
      audioAtkjIntent.putExtra("KEY", "HOME");
      startActivity(audioAtkjIntent);
   }

   /**
    * Returns a calendar at the same time of day as date, moved by pDayOffset days through Joda's
    * plusDays, which keeps the local wall-clock time in the default zone. Example: an offset of 2
    * from Monday 10:15 gives Wednesday 10:15.
    */
   private GregorianCalendar getPrayerCalendar(Date date, int pDayOffset) {
      GregorianCalendar calendar = new GregorianCalendar();
      org.joda.time.DateTime currentDate = new org.joda.time.DateTime(date);
      org.joda.time.DateTime calendarDate = currentDate.plusDays(pDayOffset);

      calendar.setTimeInMillis(calendarDate.getMillis());
      return calendar;
   }

   /**
    * Posts one autoScrollStep on the pager's message queue after three seconds; autoScrollStep
    * calls this method again, which makes the scrolling repeat.
    */
   private void scheduleAutoScroll(ViewPager slider) {
      slider.postDelayed(() -> autoScrollStep(slider), 3000);
   }

   /**
    * Free users get the upgrade dialog; all others open the hadith list.
    */
   private void openHadithList(View view) {
      if (isFree) showUpgradeDialog(HomeActivity.this);
      else
         startActivity(new Intent(HomeActivity.this, HadithListActivity.class));
   }

   /**
    * Reuses the no-stream dialog layout with the location texts; touches outside the dialog are
    * ignored, so it closes only through its button.
    */
   private void showDefaultLocationDialog() {
      Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_no_stream);
      dialog.setCanceledOnTouchOutside(false);
      TextView txtNoInt1 = dialog.findViewById(R.id.txtNoInt1);
      TextView txtNoInt2 = dialog.findViewById(R.id.txtNoInt2);
      txtNoInt1.setText(R.string.default_location);
      txtNoInt2.setText(R.string.location_permission);
      Button btnOK = dialog.findViewById(R.id.btnOKEnoStream);
      btnOK.setOnClickListener(view -> dialog.dismiss());
      dialog.show();
   }

   /**
    * Static so that any activity can show it. The text set depends on AppSettings.language: the
    * English strings for en and the other strings for any other value. The login link and the pay
    * button both start LoginActivity, finish the calling activity and then dismiss the dialog; the
    * close icon only dismisses it.
    */
   public static void showUpgradeDialog(Activity activity) {
      Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.dialog_upgrade_account);
      Button btnPayPro = dialog.findViewById(R.id.btn_pay_pro);
      TextView freeMessageTitle = dialog.findViewById(R.id.freeMessageTitle);
      TextView freeMessage = dialog.findViewById(R.id.freeMessage);
      TextView txtHaveProblem = dialog.findViewById(R.id.txtHaveProblem);
      TextView txtCallUs = dialog.findViewById(R.id.txtCallUs);

      if (AppSettings.language.equals("en")) {
         txtCallUs.setText(activity.getResources().getString(R.string.login_en));
         txtHaveProblem.setText(activity.getResources().getString(R.string.already_a_member_en));
         freeMessageTitle.setText(activity.getResources().getString(R.string.yuk_upgrade_akun_en));
         freeMessage.setText(activity.getResources().getString(R.string.free_app_message_en));
         btnPayPro.setText(activity.getResources().getString(R.string.get_hang_mobile_pro_now_en));
      } else {
         txtCallUs.setText(activity.getResources().getString(R.string.login));
         txtHaveProblem.setText(activity.getResources().getString(R.string.already_a_member));
         freeMessageTitle.setText(activity.getResources().getString(R.string.yuk_upgrade_akun));
         freeMessage.setText(activity.getResources().getString(R.string.free_app_message));
         btnPayPro.setText(activity.getResources().getString(R.string.get_hang_mobile_pro_now));
      }

      ImageView btnClose = dialog.findViewById(R.id.btnClose);
      txtCallUs.setOnClickListener(view -> {
         activity.startActivity(new Intent(activity, LoginActivity.class));
         activity.finish();
         dialog.dismiss();
      });
      btnClose.setOnClickListener(view -> dialog.dismiss());
      btnPayPro.setOnClickListener(view -> {
         activity.startActivity(new Intent(activity, LoginActivity.class));
         activity.finish();
         dialog.dismiss();
      });
      dialog.show();
   }

   private void openVideoGallery(View view) {
      if (isOnline()) startActivity(new Intent(HomeActivity.this, MainActivity.class));
      else
         showNoInternetDialog();
   }

   /**
    * Formats the time left until pPrayTime, given as H:mm, as hours-and-minutes text in the
    * current language. Joda's Interval rejects an end that lies before its start. Callers
    * therefore pass either a prayer still ahead today or Fajr, which this method moves to
    * tomorrow.
    */
   private String formatCountdownToNext(String pPrayTime) {
      String countDownPray = "";
      Calendar todayCalendar = Calendar.getInstance();
      String[] hourMin = pPrayTime.split(":");
      todayCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMin[0]));
      todayCalendar.set(Calendar.MINUTE, Integer.parseInt(hourMin[1]));

      if (pPrayTime.equals(subuhTime)) {
         // The next dawn prayer falls on the following day.
         todayCalendar.add(Calendar.DATE, 1);

         todayCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMin[0]));
         todayCalendar.set(Calendar.MINUTE, Integer.parseInt(hourMin[1]));

         // Example: at 20:00 with subuhTime 4:35, the target becomes tomorrow at 04:35, a gap of 8
         // hours 35 minutes, printed in English as 8 Hours 35 Min Remaining.
         org.joda.time.DateTime prayerDateTime = new org.joda.time.DateTime(todayCalendar.getTimeInMillis());
         org.joda.time.base.AbstractDuration period = new Interval(new Instant(), prayerDateTime).toDuration();

         if (AppSettings.language.equals("en")) {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
            builder.appendHours();
            builder.appendSuffix(" Hours ");
            builder.appendMinutes();
            builder.appendSuffix(" Min Remaining");
            PeriodFormatter pf = builder.toFormatter();
            // normalizedStandard with PeriodType.time splits the duration into hours, minutes,
            // seconds and millis; the formatter prints only the hours and minutes, so seconds are
            // dropped.
            countDownPray = pf.print(period.toPeriod().normalizedStandard(PeriodType.time()));
         } else {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
            builder.appendHours();
            builder.appendSuffix(" Jam ");
            builder.appendMinutes();
            builder.appendSuffix(" Menit Lagi");
            PeriodFormatter pf = builder.toFormatter();
            countDownPray = pf.print(period.toPeriod().normalizedStandard(PeriodType.time()));
         }
      } else {
         // Same-day target: the caller has already checked that this prayer comes later in the day
         // than now.
         org.joda.time.DateTime prayerDateTime = new org.joda.time.DateTime(todayCalendar.getTimeInMillis());
         org.joda.time.base.AbstractDuration period = new Interval(new Instant(), prayerDateTime).toDuration();

         if (AppSettings.language.equals("en")) {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
            builder.appendHours();
            builder.appendSuffix(" Hours ");
            builder.appendMinutes();
            builder.appendSuffix(" Min Remaining");
            PeriodFormatter pf = builder.toFormatter();
            countDownPray = pf.print(period.toPeriod().normalizedStandard(PeriodType.time()));
         } else {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
            builder.appendHours();
            builder.appendSuffix(" Jam ");
            builder.appendMinutes();
            builder.appendSuffix(" Menit Lagi");
            PeriodFormatter pf = builder.toFormatter();
            countDownPray = pf.print(period.toPeriod().normalizedStandard(PeriodType.time()));
         }
      }
      return countDownPray;
   }

   /**
    * Counts down to today's Fajr and is used before dawn, while Fajr is still ahead on the same
    * date. Unlike formatCountdownToNext it never moves the target to tomorrow, and its English
    * suffix reads Minutes instead of Min. pNowTime is only logged.
    */
   private String formatCloseCountdown(String pFajrTime, String pNowTime) {
      String countDownPray = "";
      Calendar todayFajrCalendar = Calendar.getInstance();
      String[] hourMin = pFajrTime.split(":");
      Log.d("TAG", "generateCloseTime: " + pNowTime);

      todayFajrCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMin[0]));
      todayFajrCalendar.set(Calendar.MINUTE, Integer.parseInt(hourMin[1]));

      org.joda.time.DateTime fajrDateTime = new org.joda.time.DateTime(todayFajrCalendar.getTimeInMillis());
      org.joda.time.base.AbstractDuration period = new Interval(new Instant(), fajrDateTime).toDuration();

      if (AppSettings.language.equals("en")) {
         PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
         builder.appendHours();
         builder.appendSuffix(" Hours ");
         builder.appendMinutes();
         builder.appendSuffix(" Minutes Remaining");
         PeriodFormatter pf = builder.toFormatter();

         countDownPray = pf.print(period.toPeriod().normalizedStandard(PeriodType.time()));
      } else {
         PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
         builder.appendHours();
         builder.appendSuffix(" Jam ");
         builder.appendMinutes();
         builder.appendSuffix(" Menit Lagi");
         PeriodFormatter pf = builder.toFormatter();
         countDownPray = pf.print(period.toPeriod().normalizedStandard(PeriodType.time()));
      }

      return countDownPray;
   }

   private void openArtikelList(View view) {
      if (isOnline()) startActivity(new Intent(HomeActivity.this, ArtikelListActivity.class));
      else
         showNoInternetDialog();
   }

   /**
    * Computes one day's schedule for the given coordinates. The device's current UTC offset,
    * converted to fractional hours by formatUtcOffsetHours, goes into Coordinates with the default
    * calculation method. Each of the six times, sunrise included, is then shifted by
    * plusTwoMinutes. The offset is today's and is applied to whatever date is requested.
    */
   private JadwalShalatActivity.PrayerTimes computePrayerTimes(double pLatitude, double pLongitude, GregorianCalendar pDate) {
      // Pattern Z gives the zone offset as a sign followed by four digits, such as +0700.
      SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("Z", Locale.getDefault());
      String dateTimeZone = simpleDateFormatter.format(new Date());
      String timezoneFormatted = formatUtcOffsetHours(dateTimeZone);

      DateComponents dateComponents = new DateComponents(pDate);
      Coordinates prayerCoordinates =
              new Coordinates(pLatitude, pLongitude, Double.parseDouble(timezoneFormatted), 0);
      PrayTimeCalculator prayerTimeCalculator =
              new PrayTimeCalculator(prayerCoordinates, CalculationMethod.DEFAULT.getParameters());
      DailyPrayerTimes timeComponents =
              prayerTimeCalculator.getPrayerTimes(dateComponents);

      final String sTimeFajr = plusTwoMinutes(timeComponents.getFajr());
      final String sTimeSyuruq = plusTwoMinutes(timeComponents.getSunrise());
      final String sTimeDhuhr = plusTwoMinutes(timeComponents.getDhuhr());
      final String sTimeAsr = plusTwoMinutes(timeComponents.getAsr());
      final String sTimeMaghrib = plusTwoMinutes(timeComponents.getMaghrib());
      final String sTimeIsha = plusTwoMinutes(timeComponents.getIsha());

      return new JadwalShalatActivity.PrayerTimes(sTimeFajr, sTimeSyuruq, sTimeDhuhr, sTimeAsr, sTimeMaghrib, sTimeIsha);
   }

   /**
    * Uses the same calculation as computePrayerTimes, for today only. It stores the five prayer
    * times in fields, refreshes the prayer card from getCurrentPrayerStatus, starts the
    * notification service when that setting is enabled, and stores the reverse-geocoded city name.
    * Sunrise is not kept here.
    */
   private void updatePrayerTimes(double pLatitude, double pLongitude) {
      SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("Z", Locale.getDefault());
      String dateTimeZone = simpleDateFormatter.format(new Date());
      String timeZoneFormatted = formatUtcOffsetHours(dateTimeZone);
      GregorianCalendar currentDateTime = new GregorianCalendar();

      DateComponents dateComponents = new DateComponents(currentDateTime);
      Coordinates prayerCoordinates = new Coordinates(pLatitude, pLongitude, Double.parseDouble(timeZoneFormatted), 0);
      PrayTimeCalculator prayerTimeCalculator =
              new PrayTimeCalculator(prayerCoordinates, CalculationMethod.DEFAULT.getParameters());
      DailyPrayerTimes timeComponents = prayerTimeCalculator.getPrayerTimes(dateComponents);

      subuhTime = plusTwoMinutes(timeComponents.getFajr());
      dhuhurTime = plusTwoMinutes(timeComponents.getDhuhr());
      asharTime = plusTwoMinutes(timeComponents.getAsr());
      maghribTime = plusTwoMinutes(timeComponents.getMaghrib());
      isyaTime = plusTwoMinutes(timeComponents.getIsha());

      String countdown = getCurrentPrayerStatus();

      // An empty countdown, which also results when a time fails to parse, shows Sekarang instead.
      if (countdown.equals("")) prayElapsedView.setText("Sekarang");
      else
         prayElapsedView.setText(countdown);

      prayNameView.setText(prayerName);

      // Runs after refreshPrayerSchedules has filled dayTimes1, which startPrayTimeService reads
      // for tomorrow's times.
      if (AppSettings.praytimeEnabled.equals("true")) startPrayTimeService();
      // Insert or update keeps a single city row; the geocoder lookup runs in both cases and
      // yields an empty string when no locality is found.
      Cursor cityValue = database.getSettingValue("city");
      cityValue.moveToFirst();

      if (cityValue.getCount() == 0) {
         database.insertSetting("city", reverseGeocodeCity(pLatitude, pLongitude));
      } else {
         database.updateSetting("city", reverseGeocodeCity(pLatitude, pLongitude));
      }
   }

   private void openDuaList(View view) {
      if (isFree) showUpgradeDialog(HomeActivity.this);
      else
         startActivity(new Intent(this, DuaListActivity.class));
   }

   /**
    * Builds the request body by serializing a RequestSigner with Gson and adding method_name
    * get_home, then Base64-encodes the JSON text through RequestSigner.encodeBase64; HomeDataTask
    * sends it to the endpoint. When NetworkUtil reports no network, nothing is sent.
    */
   private void fetchHomeData() {
      com.google.gson.Gson gson = new com.google.gson.Gson();
      com.google.gson.JsonObject jsonBody = (com.google.gson.JsonObject) gson.toJsonTree(new RequestSigner());
      jsonBody.addProperty("method_name", "get_home");
      if (NetworkUtil.isNetworkAvailable(HomeActivity.this)) {
         HomeDataTask homeDataTask = new HomeDataTask(RequestSigner.encodeBase64(jsonBody.toString()));
         homeDataTask.execute("https://www.portal.example/pro_videos/api.php");
      }
   }

   /**
    * Computes today and the next six days into JadwalShalatActivity's static dayTimes0 to
    * dayTimes6, then refreshes today's card through updatePrayerTimes. The order matters:
    * updatePrayerTimes may start the notification service, which reads dayTimes1. A longitude of
    * exactly 0 skips both steps and leaves earlier values in place.
    */
   private void refreshPrayerSchedules() {
      final Date currentDate = new Date();
      GregorianCalendar calendar0 = getPrayerCalendar(currentDate, 0);
      GregorianCalendar calendar1 = getPrayerCalendar(currentDate, 1);
      GregorianCalendar calendar2 = getPrayerCalendar(currentDate, 2);
      GregorianCalendar calendar3 = getPrayerCalendar(currentDate, 3);
      GregorianCalendar calendar4 = getPrayerCalendar(currentDate, 4);
      GregorianCalendar calendar5 = getPrayerCalendar(currentDate, 5);
      GregorianCalendar calendar6 = getPrayerCalendar(currentDate, 6);

      if (longitude != 0) {
         JadwalShalatActivity.dayTimes0 = computePrayerTimes(latitude, longitude, calendar0);
         JadwalShalatActivity.dayTimes1 = computePrayerTimes(latitude, longitude, calendar1);
         JadwalShalatActivity.dayTimes2 = computePrayerTimes(latitude, longitude, calendar2);
         JadwalShalatActivity.dayTimes3 = computePrayerTimes(latitude, longitude, calendar3);
         JadwalShalatActivity.dayTimes4 = computePrayerTimes(latitude, longitude, calendar4);
         JadwalShalatActivity.dayTimes5 = computePrayerTimes(latitude, longitude, calendar5);
         JadwalShalatActivity.dayTimes6 = computePrayerTimes(latitude, longitude, calendar6);
      }

      if (longitude != 0) {
         updatePrayerTimes(latitude, longitude);
      }
   }

   /**
    * Language-dependent no-internet dialog; the English texts are used only when the language is
    * en.
    */
   private void showNoInternetDialog() {
      Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_no_internet);
      Button btnOK = dialog.findViewById(R.id.btnOKE);
      TextView txtNoInt1 = dialog.findViewById(R.id.txtNoInt1);
      TextView txtNoInt2 = dialog.findViewById(R.id.txtNoInt2);

      if (AppSettings.language.equals("en")) {
         txtNoInt1.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
         txtNoInt2.setText(getResources().getString(R.string.noInternet_en));
      } else {
         txtNoInt1.setText(getResources().getString(R.string.internet_tidak_tersedia));
         txtNoInt2.setText(getResources().getString(R.string.noInternet));
      }

      btnOK.setOnClickListener(view -> dialog.dismiss());
      dialog.show();
   }

   /**
    * Picks the prayer the card shows and returns the text under it, setting prayerName and the two
    * images along the way. The first prayer still ahead of now, in the order Fajr, Dhuhr, Asr,
    * Maghrib, Isha, is the next one, and after Isha the next is Fajr. When the previous prayer is
    * close behind, getPrayerCountdown may show that prayer with the minutes elapsed instead. A
    * ParseException leaves the result empty and the views unchanged.
    */
   private String getCurrentPrayerStatus() {
      String countdown = "";
      // now is formatted and then parsed back through the same HH:mm pattern, so it lands on the
      // same fixed day as the prayer times and comparisons use time of day only.
      String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
      SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
      Date nowTime;
      try {
         nowTime = timeFormat.parse(now);
         Date fajrTimeDate = timeFormat.parse(subuhTime);
         Date dhuhurTimeDate = timeFormat.parse(dhuhurTime);
         Date asharTimeDate = timeFormat.parse(asharTime);
         Date maghribTimeDate = timeFormat.parse(maghribTime);
         Date ishaTimeDate = timeFormat.parse(isyaTime);

         Objects.requireNonNull(fajrTimeDate);
         // Before today's Fajr, the prayer before now is the previous night's Isha.
         if (fajrTimeDate.compareTo(nowTime) > 0) {
            if (isWithin20Minutes(ishaTimeDate, nowTime)) {
               // Compares hour first and then minute of now against the subuhTime text; the result
               // is true when now is at or before Fajr.
               if (Integer.parseInt(now.split(":")[0]) <= Integer.parseInt(subuhTime.split(":")[0])) {
                  if (Integer.parseInt(now.split(":")[0]) < Integer.parseInt(subuhTime.split(":")[0]) || Integer.parseInt(now.split(":")[1]) <= Integer.parseInt(subuhTime.split(":")[1])) {
                     countdown = formatCloseCountdown(subuhTime, now);
                     prayerName = "Shubuh " + subuhTime;
                     prayBackgroundView.setImageResource(R.drawable.background_shubuh);
                     prayIllustrationView.setImageResource(R.drawable.pray_shubuh);
                  } else {
                     countdown = getPrayerCountdown(ishaTimeDate, subuhTime, nowTime, "Shubuh " + subuhTime,
                             R.drawable.background_shubuh, R.drawable.pray_shubuh,
                             "Isya " + isyaTime, R.drawable.background_isya, R.drawable.pray_isya);
                  }
               } else {
                  countdown = getPrayerCountdown(ishaTimeDate, subuhTime, nowTime, "Shubuh " + subuhTime,
                          R.drawable.background_shubuh, R.drawable.pray_shubuh,
                          "Isya " + isyaTime, R.drawable.background_isya, R.drawable.pray_isya);
               }
            } else {
               countdown = formatCountdownToNext(subuhTime);
               prayerName = "Shubuh " + subuhTime;
               prayBackgroundView.setImageResource(R.drawable.background_shubuh);
               prayIllustrationView.setImageResource(R.drawable.pray_shubuh);
            }
         } else {
            Objects.requireNonNull(dhuhurTimeDate);
            // Between Fajr and Dhuhr. The same pattern repeats for each later pair: if the earlier
            // prayer passed within the window, getPrayerCountdown chooses between it and the next
            // prayer; otherwise the next prayer is shown with its countdown.
            if (dhuhurTimeDate.compareTo(nowTime) > 0) {
               if (isWithin20Minutes(fajrTimeDate, nowTime)) {
                  countdown = getPrayerCountdown(fajrTimeDate, dhuhurTime, nowTime, "Dzuhur " + dhuhurTime,
                          R.drawable.dzuhur_background2, R.drawable.pray_dzuhur,
                          "Shubuh " + subuhTime, R.drawable.background_shubuh, R.drawable.pray_shubuh);
               } else {
                  countdown = formatCountdownToNext(dhuhurTime);
                  prayerName = "Dzuhur " + dhuhurTime;
                  prayBackgroundView.setImageResource(R.drawable.dzuhur_background2);
                  prayIllustrationView.setImageResource(R.drawable.pray_dzuhur);
               }
            } else {
               Objects.requireNonNull(asharTimeDate);
               if (asharTimeDate.compareTo(nowTime) > 0) {
                  if (isWithin20Minutes(dhuhurTimeDate, nowTime)) {
                     countdown = getPrayerCountdown(dhuhurTimeDate, asharTime, nowTime, "Ashar " + asharTime,
                             R.drawable.background_ashar, R.drawable.pray_ashar,
                             "Dzuhur " + dhuhurTime, R.drawable.dzuhur_background2, R.drawable.pray_dzuhur);
                  } else {
                     countdown = formatCountdownToNext(asharTime);
                     prayerName = "Ashar " + asharTime;
                     prayBackgroundView.setImageResource(R.drawable.background_ashar);
                     prayIllustrationView.setImageResource(R.drawable.pray_ashar);
                  }
               } else {
                  Objects.requireNonNull(maghribTimeDate);
                  if (maghribTimeDate.compareTo(nowTime) > 0) {
                     if (isWithin20Minutes(asharTimeDate, nowTime)) {
                        countdown = getPrayerCountdown(asharTimeDate, maghribTime, nowTime, "Maghrib " + maghribTime,
                                R.drawable.background_maghrib, R.drawable.pray_maghrib,
                                "Ashar " + asharTime, R.drawable.background_ashar, R.drawable.pray_ashar);
                     } else {
                        countdown = formatCountdownToNext(maghribTime);
                        prayerName = "Maghrib " + maghribTime;
                        prayBackgroundView.setImageResource(R.drawable.background_maghrib);
                        prayIllustrationView.setImageResource(R.drawable.pray_maghrib);
                     }
                  } else {
                     Objects.requireNonNull(ishaTimeDate);
                     if (ishaTimeDate.compareTo(nowTime) > 0) {
                        if (isWithin20Minutes(maghribTimeDate, nowTime)) {
                           countdown = getPrayerCountdown(maghribTimeDate, isyaTime, nowTime, "Isya " + isyaTime,
                                   R.drawable.background_isya, R.drawable.pray_isya,
                                   "Maghrib " + maghribTime, R.drawable.background_maghrib, R.drawable.pray_maghrib);
                        } else {
                           countdown = formatCountdownToNext(isyaTime);
                           prayerName = "Isya " + isyaTime;
                           prayBackgroundView.setImageResource(R.drawable.background_isya);
                           prayIllustrationView.setImageResource(R.drawable.pray_isya);
                        }
                     } else {
                        // After Isha, the next prayer is tomorrow's Fajr, reached through the
                        // next-day branch of formatCountdownToNext.
                        if (isWithin20Minutes(ishaTimeDate, nowTime)) {
                           countdown = getPrayerCountdown(ishaTimeDate, subuhTime, nowTime, "Shubuh " + subuhTime,
                                   R.drawable.background_shubuh, R.drawable.pray_shubuh,
                                   "Isya " + isyaTime, R.drawable.background_isya, R.drawable.pray_isya);
                        } else {
                           countdown = formatCountdownToNext(subuhTime);
                           prayerName = "Shubuh " + subuhTime;
                           prayBackgroundView.setImageResource(R.drawable.background_shubuh);
                           prayIllustrationView.setImageResource(R.drawable.pray_shubuh);
                        }
                     }
                  }
               }
            }
         }
      } catch (ParseException ignored) {
      }
      return countdown;
   }

   /**
    * Sends the stop action to the radio service and resets the button and label at once, without
    * waiting for the service. On Android 8.0 and later the intent goes through
    * startForegroundService, and through startService before that.
    */
   private void stopForegroundRadio() {
      Intent serviceIntent = new Intent(this, ForegroundServiceNew.class);
      serviceIntent.setAction("com.nkdroid.alertdialog.action.stopforeground");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         startForegroundService(serviceIntent);
      } else {
         startService(serviceIntent);
      }
      radioPlayButton.setImageResource(R.drawable.play_icon);
      radioStatusView.setText("Demo Station 99 FM");
   }

   /**
    * Asks the fused location client for the last known location when at least one location
    * permission is granted; otherwise it returns without a request. The result arrives later on
    * the main thread through onLocationReceived. The listener is tied to this activity, so it is
    * removed when the activity stops.
    */
   private void requestLastLocation() {
      com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
      fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
      if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
              && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      fusedLocationClient.getLastLocation().addOnSuccessListener(HomeActivity.this, location -> onLocationReceived(location));
   }

   /**
    * Sends the start action to the radio service, then sets the button and label from
    * TelephonyManagerReceiver.isOffline as read right after sending. The label therefore reflects
    * that flag's value at this moment, not the outcome of playback.
    */
   private void startForegroundRadio() {
      Intent serviceIntent = new Intent(this, ForegroundServiceNew.class);
      serviceIntent.setAction("com.nkdroid.alertdialog.action.startforeground");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         startForegroundService(serviceIntent);
      } else {
         startService(serviceIntent);
      }
      if (!TelephonyManagerReceiver.isOffline) {
         radioPlayButton.setImageResource(R.drawable.pause_icon);
         radioStatusView.setText("Memutar Radio...");
      } else {
         radioPlayButton.setImageResource(R.drawable.play_icon);
         radioStatusView.setText("Radio Offline...");
      }
   }

   /**
    * Chooses between the prayer that just passed and the next one. When 20 or fewer whole minutes
    * have passed since previousDate, it returns text such as 7 menit yang lalu and shows the
    * previous prayer's name and images. Otherwise it returns formatCountdownToNext(nextPrayer) and
    * shows the next prayer. Example: Dhuhr at 12:05 and now 12:20 gives 15 minutes, so Dhuhr stays
    * on the card. Any exception is printed and leaves the result empty.
    */
   private String getPrayerCountdown(Date previousDate,
                                     String nextPrayer, Date currentDate,
                                     String nextPrayerName, int nextBackgroundId,
                                     int nextDrawableId, String previousPrayerName,
                                     int previousBackgroundId, int previousDrawableId) {
      String countdown = "";
      try {
         long difference = currentDate.getTime() - previousDate.getTime();
         long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
         if (minutes <= 20) {
            countdown = minutes + " menit yang lalu";
            prayerName = previousPrayerName;
            prayBackgroundView.setImageResource(previousBackgroundId);
            prayIllustrationView.setImageResource(previousDrawableId);
         } else {
            countdown = formatCountdownToNext(nextPrayer);
            prayerName = nextPrayerName;
            prayBackgroundView.setImageResource(nextBackgroundId);
            prayIllustrationView.setImageResource(nextDrawableId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return countdown;
   }

   /**
    * Finishes the given activity and opens a fresh HomeActivity with no transition animation; the
    * caller need not be a HomeActivity.
    */
   public static void restartActivity(Activity activity) {
      Intent intent = new Intent(activity, HomeActivity.class);
      activity.finish();
      activity.startActivity(intent);
      activity.overridePendingTransition(0, 0);
   }

   /**
    * Asks the platform Geocoder for up to ten addresses at the point and returns the first
    * non-empty locality. It returns an empty string when no address has one or when the lookup
    * fails with IOException. The call blocks the thread it runs on, which here is the main thread.
    */
   private String reverseGeocodeCity(double pLatitude, double pLongitude) {
      Geocoder geocoder;
      List<Address> addresses;
      geocoder = new Geocoder(this, Locale.getDefault());
      String city = "";
      try {
         addresses = geocoder.getFromLocation(pLatitude, pLongitude, 10);
         if (addresses.size() > 0) {
            for (Address address : addresses) {
               if (address.getLocality() != null && address.getLocality().length() > 0) {
                  city = address.getLocality();
                  break;
               }
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return city;
   }

   /**
    * Reads the first_time preference once per activity instance. On the very first run it returns
    * true and writes false, so later launches see false. Later calls on the same instance return
    * the cached answer without reading the preference.
    */
   private boolean isFirstTimeLaunch() {
      if (isFirstTime == null) {
         SharedPreferences pref = getSharedPreferences("first_time", MODE_PRIVATE);
         isFirstTime = pref.getBoolean("isFirstTime", true);
         if (isFirstTime) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isFirstTime", false);
            editor.apply();
         }
      }
      return isFirstTime;
   }

   /**
    * Sends today's five times, plus tomorrow's from JadwalShalatActivity.dayTimes1, to
    * PrayTimeService with action KIRIM_NOTIF; both sets already carry the two-minute shift from
    * plusTwoMinutes. If dayTimes1 has not been computed, the exception from reading it is ignored.
    * The intent then goes out without the _AFTER extras, or with only those set before the
    * failure.
    */
   private void startPrayTimeService() {
      Intent serviceIntent = new Intent(this, PrayTimeService.class);
      serviceIntent.putExtra("SHUBUH_TIME", subuhTime);
      serviceIntent.putExtra("DHUHUR_TIME", dhuhurTime);
      serviceIntent.putExtra("ASHAR_TIME", asharTime);
      serviceIntent.putExtra("MAGHRIB_TIME", maghribTime);
      serviceIntent.putExtra("ISYA_TIME", isyaTime);

      try {
         serviceIntent.putExtra("SHUBUH_TIME_AFTER", JadwalShalatActivity.dayTimes1.getFajr());
         serviceIntent.putExtra("DHUHUR_TIME_AFTER", JadwalShalatActivity.dayTimes1.getDhuhr());
         serviceIntent.putExtra("ASHAR_TIME_AFTER", JadwalShalatActivity.dayTimes1.getAsr());
         serviceIntent.putExtra("MAGHRIB_TIME_AFTER", JadwalShalatActivity.dayTimes1.getMaghrib());
         serviceIntent.putExtra("ISYA_TIME_AFTER", JadwalShalatActivity.dayTimes1.getIsha());
      } catch (Exception ignored) {
      }

      serviceIntent.setAction("KIRIM_NOTIF");
      startService(serviceIntent);

   }

   /**
    * With at least one event, publishes the list through AppSettings.events for onSliderItemClick,
    * attaches a new adapter and the indicator, and starts the auto-scroll loop. An empty list
    * leaves the slider without an adapter.
    */
   private void setupEventSlider() {
      if (!eventList.isEmpty()) {
         AppSettings.events = eventList;
         sliderAdapter = new SliderAdapter();
         sliderPager.setAdapter(sliderAdapter);
         pagerIndicator.setViewPager(sliderPager);
         scheduleAutoScroll(sliderPager);
      }
   }

   /**
    * Computes the gap in milliseconds from the prayer time to now and keeps only the
    * minutes-within-the-hour part, through the division by 60000 and the modulo 60, before
    * comparing it with 20. Example: a gap of 1 hour 10 minutes gives 10 and counts as within; a
    * gap of 35 minutes gives 35 and does not. A negative gap, when the prayer comes later in the
    * day than now, gives zero or less and also passes. getPrayerCountdown then applies its own
    * check to the full minute count.
    */
   private boolean isWithin20Minutes(Date pPrayerTimeDate, Date pNowTime) {
      boolean check = false;
      try {
         long difference = pNowTime.getTime() - pPrayerTimeDate.getTime();
         int minutesDiff = (int) (difference / (1000 * 60) % 60);
         check = minutesDiff <= 20;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return check;
   }

   private String getLocalizedString(int stringResId) {
      return getResources().getString(stringResId);
   }

   /**
    * Advances the slider one page and schedules the next step. With three events, sliderPosition
    * runs 0, 1, 2, 3 and the pages shown are 0, 1, 2, 0. The loop stops for good if sliderAdapter
    * is null, the adapter has no pages, or an exception is logged, because only the success path
    * reschedules.
    */
   private void autoScrollStep(ViewPager slider) {
      try {
         if (sliderAdapter == null) return;
         if (Objects.requireNonNull(slider.getAdapter()).getCount() > 0) {
            int page = sliderPosition % sliderAdapter.getCount();
            sliderPosition ++;
            slider.setCurrentItem(page);
            scheduleAutoScroll(slider);
         }
      } catch (Exception e) {
         Log.e("TAG", "auto scroll pager error.", e);
      }
   }

   /**
    * Creates a new adapter on each call, over the shared list that parseHomeData fills.
    */
   private void setupVideoList() {
      videoAdapter = new HomeVideoAdapter(HomeActivity.this, videoList);
      videoRecycler.setAdapter(videoAdapter);
   }

   private void setupArticleList() {
      articleAdapter = new HomeArticleAdapter(HomeActivity.this, articleList);
      articleRecycler.setAdapter(articleAdapter);
   }

   /** The zone's "Z" text as hours with the minutes as a fraction: "+0530" gives "5.5", "-0930" gives "-9.5". */
   private String formatUtcOffsetHours(String pTimeZone) {
      // substring(0, 3) gives the signed hours, such as +05. The sign joined with the last two
      // digits gives the signed minutes, such as +30, which become 0.5 hours.
      return String.valueOf(Integer.parseInt(pTimeZone.substring(0, 3)) + Integer.parseInt(pTimeZone.charAt(0) + pTimeZone.substring(3)) / 60.0);
   }

   /**
    * Adds a leading zero only for 0 to 9, so 7 gives 07 and 12 stays 12; negative values are
    * returned unchanged.
    */
   private String padTwoDigits(int pIntValue) {
      if (pIntValue >= 0 && pIntValue <= 9) return "0" + pIntValue;
      return String.valueOf(pIntValue);
   }

   /**
    * Adds two minutes to a calculated time and formats it as hour:minute, with the hour unpadded
    * and the minute padded to two digits; the hour wraps past midnight. Example: 4:58 gives 300
    * minutes, printed as 5:00, and 23:59 gives 1441, printed as 0:01.
    */
   private String plusTwoMinutes(core.common.app.prayer.PrayerTime pTime) {
      int minutes = pTime.getHour() * 60 + pTime.getMinute() + 2;
      return (minutes / 60 % 24) + ":" + padTwoDigits(minutes % 60);
   }

   /**
    * Fetches the last location right away if both location permissions are already granted;
    * otherwise asks for them with request code 1000. The phone-state permission is requested
    * separately, and neither request waits for the other.
    */
   private void requestLocationAndPhonePermissions() {
      String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
      if (EasyPermissions.hasPermissions(this, perms)) {
         requestLastLocation();
      } else {
         EasyPermissions.requestPermissions(this, getString(R.string.rationale_ask_again), 1000, perms);
      }

      if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
      }
   }

   /**
    * A null location, which the client returns when it has no recent location, leaves the fields
    * at their previous values.
    */
   private void onLocationReceived(Location location) {
      if (location == null) return;

      latitude = location.getLatitude();
      longitude = location.getLongitude();
   }

   /**
    * Stores and applies the English setting, restyles the two toggle labels, removes the
    * navigation fragment and recreates the activity, so onCreate reloads every text in the new
    * language.
    */
   private void switchToEnglish(TextView textEnglish, TextView textIndonesian, View view) {
      database.updateSetting("language", "en");
      AppSettings.language = "en";
      textEnglish.setTextColor(getResources().getColor(R.color.white));
      textIndonesian.setTextColor(getResources().getColor(R.color.colorAccent));
      textEnglish.setTypeface(Typeface.DEFAULT_BOLD);
      textIndonesian.setTypeface(Typeface.DEFAULT);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.remove(mainFragment);
      ft.commit();
      recreate();
   }

   /**
    * Mirror of switchToEnglish for Indonesian, stored as id.
    */
   private void switchToIndonesian(TextView textEnglish, TextView textIndonesian, View view) {
      database.updateSetting("language", "id");
      AppSettings.language = "id";
      textEnglish.setTextColor(getResources().getColor(R.color.colorAccent));
      textIndonesian.setTextColor(getResources().getColor(R.color.white));
      textIndonesian.setTypeface(Typeface.DEFAULT_BOLD);
      textEnglish.setTypeface(Typeface.DEFAULT);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.remove(mainFragment);
      ft.commit();
      recreate();
   }

   private void openJadwalShalat(View view) {
      startActivity(new Intent(HomeActivity.this, JadwalShalatActivity.class));
   }

   private void openProgramHome(View view) {
      startActivity(new Intent(HomeActivity.this, ProgramScheduleActivity.class));
   }

   private void openArtikelListAll(View view) {
      if (isOnline()) startActivity(new Intent(HomeActivity.this, ArtikelListActivity.class));
      else
         showNoInternetDialog();
   }

   /**
    * Registers a new HeadsetReceiver for headset-plug broadcasts and replaces the field. The
    * receiver created earlier in onCreate is discarded, and only this one is unregistered in
    * onDestroy.
    */
   public void registerHeadsetReceiver() {
      headsetReceiver = new HeadsetReceiver();
      IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
      registerReceiver(headsetReceiver, filter);
   }

   /**
    * Returns true when the active network is connected or still connecting; a missing
    * ConnectivityManager or no active network gives false.
    */
   public boolean isOnline() {
      ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
      boolean isConnected = false;
      if (connectivityManager != null) {
         NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
         if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isConnected = true;
         }
      }
      return isConnected;
   }

   public void showToast(String pLabelText) {
      Toast.makeText(HomeActivity.this, pLabelText, Toast.LENGTH_LONG).show();
   }

   /**
    * Builds the home screen in a fixed order: window flags first, then settings and language read
    * from the database before the layout is chosen, then views and listeners wired. After that
    * come the home fetch, the headset receiver, the offline fallback, an optional jump to the
    * prayer schedule, the delayed location save and the update check. If super.onCreate throws,
    * the activity is recreated, but the rest of this method still runs.
    */
   @SuppressLint("RtlHardcoded")
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);
      } catch (Exception e) {
         recreate();
      }
      // requestWindowFeature has to come before setContentView below, because the platform rejects
      // it once content has been set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

      // The location arrives asynchronously; saveLocation later uses whatever location has been
      // delivered by then.
      requestLocationAndPhonePermissions();
      try {
         // Clears a notification through the manager held by PaymentReceiver; any exception here
         // is ignored.
         PaymentReceiver.notificationManager.cancel(54);
      } catch (Exception ignored) {
      }

      database = new AppDatabase(HomeActivity.this);

      // On the very first launch, the three notification settings start as true.
      if (isFirstTimeLaunch()) {
         database.insertSetting("praytime", "true");
         database.insertSetting("video", "true");
         database.insertSetting("artikel", "true");
      }

      // Each cursor is moved to its first row before the getString calls below read it.
      Cursor accounts = database.getAccounts();
      Cursor freeVersionIndicator = (database.getSettingValue("isFree"));
      Cursor languageAppSettings = database.getSettingValue("language");
      Cursor themeSettings = database.getSettingValue("theme");
      accounts.moveToFirst();
      freeVersionIndicator.moveToFirst();
      languageAppSettings.moveToFirst();
      themeSettings.moveToFirst();

      Cursor praytimeValueNotifications = database.getSettingValue("praytime");
      praytimeValueNotifications.moveToFirst();
      Cursor videoValueNotifications = database.getSettingValue("video");
      videoValueNotifications.moveToFirst();
      Cursor artikelValueNotifications = database.getSettingValue("artikel");
      artikelValueNotifications.moveToFirst();
      // Boolean.parseBoolean turns the stored text into the flag, so only the text true, in any
      // letter case, marks the free version.
      isFree = Boolean.parseBoolean(freeVersionIndicator.getString(0));

      // A missing setting falls back to true and is stored, so later reads find one row for the
      // key.
      if (praytimeValueNotifications.getCount() == 0) {
         AppSettings.praytimeEnabled = "true";
         database.insertSetting("praytime", "true");
      } else {
         AppSettings.praytimeEnabled = praytimeValueNotifications.getString(0);
      }

      if (videoValueNotifications.getCount() == 0) {
         AppSettings.videoEnabled = "true";
         database.insertSetting("video", "true");
      } else {
         AppSettings.videoEnabled = videoValueNotifications.getString(0);
      }

      if (artikelValueNotifications.getCount() == 0) {
         AppSettings.artikelEnabled = "true";
         database.insertSetting("artikel", "true");
      } else {
         AppSettings.artikelEnabled = artikelValueNotifications.getString(0);
      }

      // Only id and en are accepted; any other stored value keeps the current
      // AppSettings.language.
      if (languageAppSettings.getCount() != 0) {
         String language = languageAppSettings.getString(0);
         if (language.equals("id")) AppSettings.language = "id";
         else
            if (language.equals("en")) AppSettings.language = "en";
      }

      // Uses the light layout when AppSettings.theme is light and the dark layout for any other
      // value.
      if (AppSettings.theme.equals("light")) setContentView(R.layout.activity_home_light);
      else
         setContentView(R.layout.activity_home_dark);

      DrawerLayout mainLayout = findViewById(R.id.mainLayout);
      navigationView = findViewById(R.id.navigationView);
      navigationView.bringToFront();

      // A failure placing the navigation fragment is shown in a toast, unless its message is
      // empty, and the screen continues without the fragment.
      try {
         mainFragment = new NavBarFragment();
         FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         transaction.replace(R.id.Container, mainFragment);
         transaction.commit();
      } catch (Throwable e) {
         if (!Objects.equals(e.getMessage(), "")) {
            Toast.makeText(this, "RadioStreamActivity onCreate: " + e.getMessage(), Toast.LENGTH_LONG).show();
         }
      }

      Toolbar toolbar = findViewById(R.id.toolbarHome);
      // The toggle links the toolbar's menu icon to the drawer; syncState draws the icon to match
      // the drawer's current open or closed state.
      drawerToggle = new ActionBarDrawerToggle(this, mainLayout, toolbar,
              R.string.drawer_open, R.string.drawer_close);
      mainLayout.setClickable(true);
      mainLayout.addDrawerListener(drawerToggle);
      drawerToggle.setDrawerIndicatorEnabled(true);
      drawerToggle.syncState();

      headsetReceiver = new HeadsetReceiver();
      videoList = new ArrayList<>();
      articleList = new ArrayList<>();
      eventList = new ArrayList<>();
      radioPlayButton = findViewById(R.id.btnPlayRadio);
      videoRecycler = findViewById(R.id.rv_video);
      articleRecycler = findViewById(R.id.rv_artikel);
      sliderPager = findViewById(R.id.viewPagerKegiatan);
      pagerIndicator = findViewById(R.id.indicator_unselected_background);
      eventLoader = findViewById(R.id.avKegiatan);
      videoLoader = findViewById(R.id.avVideo);
      articleLoader = findViewById(R.id.avArtikel);

      RelativeLayout radioButton = findViewById(R.id.btnRadio);
      Button btnShowAllVideos = findViewById(R.id.btnShowAllVideo);
      Button btnShowAllArtikel = findViewById(R.id.btnShowAllArticle);
      ImageView btnOpenMenu = findViewById(R.id.btnOpenMenu);

      RelativeLayout btnArtikelMenu = findViewById(R.id.btn_artikel_menu);
      RelativeLayout btnGaleriVideo = findViewById(R.id.btn_galeri_video);
      RelativeLayout btnAtkjAudio = findViewById(R.id.btn_atkj_audio);
      RelativeLayout btnHadiths = findViewById(R.id.btn_forty_hadith);
      RelativeLayout btnProgram = findViewById(R.id.btn_jadwal_program);
      RelativeLayout btnJadwalShalat = findViewById(R.id.btn_jadwal_shalat);
      RelativeLayout btnHisnulMuslim = findViewById(R.id.btn_hisnul_muslim);
      RelativeLayout btnTvStream = findViewById(R.id.btn_tv_stream);
      RelativeLayout btnCompanyProfile = findViewById(R.id.btn_profil_hang);

      TextView txtNamaPengguna = findViewById(R.id.txtNamaPengguna);
      TextView txtHangArtikel = findViewById(R.id.txtNewArtikel);
      TextView txtHomeVideo = findViewById(R.id.txtNewVideo);
      TextView txtGaleriVideo = findViewById(R.id.txtMenuVideo);
      TextView txtArtikel = findViewById(R.id.txtMenuArtikel);
      TextView txtJadwalShalat = findViewById(R.id.txtMenuJadwalShalat);
      TextView txtAudioAtkj = findViewById(R.id.txtMenuAudioAtkj);
      TextView txtJadwalProgram = findViewById(R.id.txtJadwalProgram);
      TextView txtDzikirDoa = findViewById(R.id.txtDzikrDoa);
      TextView txtNoInt1 = findViewById(R.id.txtNoInt1);
      TextView txtNoInt2 = findViewById(R.id.txtNoInt2);
      radioStatusView = findViewById(R.id.txtKeteranganRadio);
      prayNameView = findViewById(R.id.txtPrayName);
      prayElapsedView = findViewById(R.id.txtPrayElapsedTime);
      prayIllustrationView = findViewById(R.id.prayImageIllustration);
      prayBackgroundView = findViewById(R.id.praytimeBackground);

      RelativeLayout relativeNoInternet1 = findViewById(R.id.relativeNoInternet1);
      RelativeLayout relativeNoInternet2 = findViewById(R.id.relativeNoInternet2);

      Typeface poppinsMedium = Typeface.createFromAsset(getAssets(), "Poppins-Medium.otf");
      Typeface poppinsRegular = Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf");

      TextView txtBahasa = findViewById(R.id.txtBahasa);
      TextView txtEnglish = findViewById(R.id.txtEnglish);

      // A null language becomes id without any restyling; en selects the English texts and toggle
      // styles, and any other value selects the Indonesian ones.
      if (AppSettings.language == null) AppSettings.language = "id";
      else if (AppSettings.language.equals("en")) {
         txtEnglish.setTextColor(getResources().getColor(R.color.white));
         txtEnglish.setTypeface(Typeface.DEFAULT_BOLD);
         txtBahasa.setTypeface(Typeface.DEFAULT);
         txtBahasa.setTextColor(getResources().getColor(R.color.colorAccent));

         txtHangArtikel.setText(getLocalizedString(R.string.hang_artikel_en));
         txtHomeVideo.setText(getLocalizedString(R.string.home_video_en));
         txtGaleriVideo.setText(getLocalizedString(R.string.galeri_video_en));
         txtArtikel.setText(getLocalizedString(R.string.artikel_en));
         txtJadwalShalat.setText(getLocalizedString(R.string.jadwal_shalat_en));
         txtAudioAtkj.setText(getLocalizedString(R.string.audio_atkj_en));
         txtDzikirDoa.setText(getLocalizedString(R.string.dzikir_dan_doa_en));
         txtJadwalProgram.setText(getLocalizedString(R.string.jadwal_program_en));
         btnShowAllArtikel.setText(getLocalizedString(R.string.see_all_en));
         btnShowAllVideos.setText(getLocalizedString(R.string.see_all_en));
         txtNoInt1.setText(getLocalizedString(R.string.internet_tidak_tersedia_en));
         txtNoInt2.setText(getLocalizedString(R.string.internet_tidak_tersedia_en));
      } else {
         txtEnglish.setTextColor(getResources().getColor(R.color.colorAccent));
         txtBahasa.setTextColor(getResources().getColor(R.color.white));
         txtBahasa.setTypeface(Typeface.DEFAULT_BOLD);
         txtEnglish.setTypeface(Typeface.DEFAULT);

         txtHangArtikel.setText(getLocalizedString(R.string.hang_artikel));
         txtHomeVideo.setText(getLocalizedString(R.string.home_video));
         txtGaleriVideo.setText(getLocalizedString(R.string.galeri_video));
         txtArtikel.setText(getLocalizedString(R.string.artikel));
         txtJadwalShalat.setText(getLocalizedString(R.string.jadwal_shalat));
         txtAudioAtkj.setText(getLocalizedString(R.string.audio_atkj));
         txtDzikirDoa.setText(getLocalizedString(R.string.dzikir_dan_doa));
         txtJadwalProgram.setText(getLocalizedString(R.string.jadwal_program));
         btnShowAllArtikel.setText(getLocalizedString(R.string.see_all));
         btnShowAllVideos.setText(getLocalizedString(R.string.see_all));
         txtNoInt1.setText(getLocalizedString(R.string.internet_tidak_tersedia));
         txtNoInt2.setText(getLocalizedString(R.string.internet_tidak_tersedia));
      }

      txtEnglish.setOnClickListener(view -> switchToEnglish(txtEnglish, txtBahasa, view));

      txtBahasa.setOnClickListener(view -> switchToIndonesian(txtEnglish, txtBahasa, view));

      relativeNoInternet1.setVisibility(View.GONE);
      relativeNoInternet2.setVisibility(View.GONE);

      radioStatusView.setTypeface(poppinsRegular);
      prayNameView.setTypeface(poppinsMedium);
      prayElapsedView.setTypeface(poppinsRegular);
      txtNamaPengguna.setTypeface(poppinsRegular);
      txtHangArtikel.setTypeface(poppinsMedium);
      txtHomeVideo.setTypeface(poppinsMedium);
      radioStatusView.setText(R.string.welcome_small);

      // With no stored account, the name slot reads Free Version; otherwise it shows the second
      // column of the account row.
      if (accounts.getCount() == 0) txtNamaPengguna.setText("Free Version");
      else
         txtNamaPengguna.setText(accounts.getString(1));

      radioButton.setOnClickListener(this::toggleRadio);
      radioPlayButton.setOnClickListener(this::toggleRadioFromButton);
      btnOpenMenu.setOnClickListener(view -> mainLayout.openDrawer(Gravity.LEFT));
      btnAtkjAudio.setOnClickListener(this::openAtkjAudio);
      btnHadiths.setOnClickListener(this::openHadithList);
      btnGaleriVideo.setOnClickListener(this::openVideoGallery);
      btnArtikelMenu.setOnClickListener(this::openArtikelList);
      btnHisnulMuslim.setOnClickListener(this::openDuaList);
      btnJadwalShalat.setOnClickListener(this::openJadwalShalat);
      btnProgram.setOnClickListener(this::openProgramHome);
      btnShowAllArtikel.setOnClickListener(this::openArtikelListAll);
      btnTvStream.setOnClickListener(this::openYoutubeStream);
      btnCompanyProfile.setOnClickListener(this::openCompanyProfile);
      btnShowAllVideos.setOnClickListener(this::openVideoPlaylist);

      // One decoration instance is shared by both horizontal lists.
      ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
      videoRecycler.setHasFixedSize(false);
      videoRecycler.setNestedScrollingEnabled(false);
      RecyclerView.LayoutManager videoLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.HORIZONTAL, false);
      videoRecycler.setLayoutManager(videoLayoutManager);
      videoRecycler.addItemDecoration(itemOffsetDecoration);

      articleRecycler.setHasFixedSize(false);
      articleRecycler.setNestedScrollingEnabled(false);
      RecyclerView.LayoutManager articleLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.HORIZONTAL, false);
      articleRecycler.setLayoutManager(articleLayoutManager);
      articleRecycler.addItemDecoration(itemOffsetDecoration);

      // The fetch runs only when online; the spinners are hidden below when offline, or by
      // HomeDataTask once the response arrives.
      if (isOnline()) fetchHomeData();
      try {
         registerHeadsetReceiver();
      } catch (Exception ignored) {
      }

      sliderPager.useScale();
      sliderPager.useAlpha();

      // Offline: the no-internet banners replace the three loading spinners.
      if (!isOnline()) {
         relativeNoInternet1.setVisibility(View.VISIBLE);
         relativeNoInternet2.setVisibility(View.VISIBLE);
         eventLoader.smoothToHide();
         articleLoader.smoothToHide();
         videoLoader.smoothToHide();
      }
      try {
         // A missing INTENT_ACTIVITY extra makes requireNonNull throw, and the catch below ignores
         // it. Only intents carrying JadwalShalatActivity reach this block, which cancels the
         // notification whose id came in CLEAR_NOTIF, with 0 as the default.
         Intent intent = getIntent();
         String intentFromActivity = intent.getStringExtra("INTENT_ACTIVITY");
         Objects.requireNonNull(intentFromActivity);
         if (intentFromActivity.equals("JadwalShalatActivity")) {
            int code = intent.getIntExtra("CLEAR_NOTIF", 0);
            AlarmReceiver.notificationManager.cancel(code);
            // The schedule's days read the times now, before the delayed saveLocation below.
            saveLocation();
            startActivity(new Intent(HomeActivity.this, JadwalShalatActivity.class));
         }
      } catch (Exception ignored) {
      }

      // One second after onCreate, saveLocation uses the location if onLocationReceived has set
      // one by then; otherwise it uses the stored or fallback coordinates.
      new Handler().postDelayed(this::saveLocation, 1000);

      // The update check is asynchronous, and launchInAppUpdate runs only if the info request
      // succeeds.
      appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);
      appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> launchInAppUpdate(updateInfo));
   }

   @Override
   protected void onDestroy() {
      // Releases the receiver that registerHeadsetReceiver registered before the activity is torn
      // down.
      unregisterReceiver(headsetReceiver);
      super.onDestroy();
   }

   /**
    * Passes the results to EasyPermissions after the standard handling.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
   }

   /**
    * Runs one home-data request off the main thread and fills the lists back on the main thread.
    * The constructor receives the encoded request body, which is kept in the field url; execute
    * receives the endpoint address.
    */
   @SuppressLint("StaticFieldLeak")
   private class HomeDataTask extends AsyncTask<String, Void, String> {
      String url;

      HomeDataTask(String pUrl) {
         url = pUrl;
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
      }

      @Override
      protected String doInBackground(String... strings) {
         return NetworkUtil.postRequest(strings[0], url);
      }

      @Override
      protected void onPostExecute(String s) {
         super.onPostExecute(s);

         // Parsing runs one second later on the main thread, while the three spinners are hidden
         // right away.
         new Handler().postDelayed(() -> {
            // update UI
            parseHomeData(s);
         }, 1000);

         eventLoader.smoothToHide();
         articleLoader.smoothToHide();
         videoLoader.smoothToHide();
      }


      /**
       * Reads the response object MY_TUBE_APP and its arrays video_list, artikel_list and
       * kegiatan_list, in that order, appending items to the shared lists. A JSONException stops
       * parsing at that point, but items added so far are kept and all three sections are still
       * set up. A null or empty response only shows the no-data toast.
       */
      private void parseHomeData(String pValue) {
         if (pValue != null && pValue.length() != 0) {
            try {
               JSONObject jsonObjectResponse = new JSONObject(pValue);
               JSONObject jsonObjectView = jsonObjectResponse.getJSONObject("MY_TUBE_APP");
               JSONArray jsonFromVideo = jsonObjectView.getJSONArray("video_list");

               for (int n = 0; n < jsonFromVideo.length(); n++) {
                  JSONObject jsonObject = jsonFromVideo.getJSONObject(n);
                  // Several fields go into differently named slots: total_views into rate,
                  // video_id into summary and video_duration into thumbnail.
                  FavouriteRecord videoItem = new FavouriteRecord();
                  videoItem.setId(jsonObject.getString("id"));
                  videoItem.setTitle(jsonObject.getString("video_title"));
                  videoItem.setImage(jsonObject.getString("video_thumbnail_b"));
                  videoItem.setRate(jsonObject.getString("total_views"));
                  videoItem.setSummary(jsonObject.getString("video_id"));
                  videoItem.setThumbnail(jsonObject.getString("video_duration"));
                  videoList.add(videoItem);
               }

               JSONArray jsonFromArticle = jsonObjectView.getJSONArray("artikel_list");
               for (int n = 0; n < jsonFromArticle.length(); n++) {
                  JSONObject jsonObject = jsonFromArticle.getJSONObject(n);
                  ArticleItem articleItem = new ArticleItem(
                          jsonObject.getString("id"),
                          jsonObject.getString("judul"),
                          jsonObject.getString("ilustrasi"),
                          jsonObject.getString("link"));
                  articleList.add(articleItem);
               }

               JSONArray jsonFromEvents = jsonObjectView.getJSONArray("kegiatan_list");
               for (int n = 0; n < jsonFromEvents.length(); n++) {
                  JSONObject jsonObject = jsonFromEvents.getJSONObject(n);
                  ActivityItem eventItem = new ActivityItem(jsonObject.getString("id"),
                          jsonObject.getString("headline_id"),
                          jsonObject.getString("headline_en"),
                          jsonObject.getString("html_content_id"),
                          jsonObject.getString("html_content_en"),
                          jsonObject.getString("display_image"),
                          jsonObject.getString("brochure_image"));
                  eventList.add(eventItem);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            setupVideoList();
            setupArticleList();
            setupEventSlider();
         } else {
            showToast(getString(R.string.no_data));
         }
      }
   }

   /**
    * Pager adapter over eventList: each page is inflated when the pager asks for it and removed
    * when the pager discards it.
    */
   private class SliderAdapter extends PagerAdapter {

      private final LayoutInflater inflater;

      /**
       * requireNonNull makes a missing inflater fail when the adapter is built, rather than on the
       * first page.
       */
      private SliderAdapter() {
         LayoutInflater layoutInflater = getLayoutInflater();
         Objects.requireNonNull(layoutInflater);
         inflater = layoutInflater;
      }

      @Override
      public int getCount() {
         // Reads the list live, so the count follows whatever parseHomeData has appended.
         return eventList.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
         // instantiateItem returns the page view itself as the key object, so equality identifies
         // the page.
         return view.equals(object);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         View item = inflater.inflate(R.layout.row_slider_kegiatan, container, false);
         ImageView imgSlider = item.findViewById(R.id.imgSliderKegiatan);
         TextView textHeadline = item.findViewById(R.id.txtSliderJudulKegiatan);
         RelativeLayout rootLayout = item.findViewById(R.id.rootLayoutKegiatanSlider);

         ActivityItem eventItem = eventList.get(position);

         // id shows the Indonesian headline; any other language shows the English one.
         if (AppSettings.language.equals("id")) {
            textHeadline.setText(eventItem.getHeadlineId());
         } else {
            textHeadline.setText(eventItem.getHeadlineEn());
         }

         // Picasso loads the display image into the page asynchronously.
         Picasso.get().load(eventItem.getDisplayImage()).into(imgSlider);

         item.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
         rootLayout.setAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fade_transition_vertical));

         rootLayout.setOnClickListener(view -> onSliderItemClick(position, view));
         // The page is added at index 0 of the container, and the same view is returned as the
         // page's key.
         container.addView(item, 0);
         return item;
      }

      /**
       * Records the tapped position in AppSettings.selectedIndex and reads that event's
       * html_content_id text from AppSettings.events. When the text contains the fixed
       * article-site address, it opens in WebViewActivity under URL_KEY; otherwise
       * KegiatanActivity is started with no extras.
       */
      private void onSliderItemClick(int pPosition, View view) {
         AppSettings.selectedIndex = pPosition;
         String url = AppSettings.events.get(AppSettings.selectedIndex).getHtmlContentId();

         if (url.contains("http://articles.portal.example")) {
            Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
            intent.putExtra("URL_KEY", url);
            startActivity(intent);
         } else {
            startActivity(new Intent(HomeActivity.this, KegiatanActivity.class));
         }
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
         // Removes the page view that instantiateItem added to the container.
         container.removeView((View) object);
      }

   }
}
