/*
 * Decides where the app goes at launch. On an IO coroutine it loads the theme, language and isFree
 * settings from AppDatabase, writes defaults for any that are missing and copies them into
 * AppSettings. Then, on the main thread, it shows a loading layout that matches the theme and
 * routes the user: first launch goes to GetStartedActivity, free mode or a stored account goes to
 * a network check, and anything else goes to LoginActivity. The network check posts a signed,
 * Base64-encoded get_app_details request, and processAppDetails turns the JSON reply into either
 * AuthenticationActivity or an error dialog.
 */
package com.braravia.hangmediapro.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.authentication.AuthenticationActivity
import com.braravia.hangmediapro.authentication.GetStartedActivity
import com.braravia.hangmediapro.authentication.LoginActivity
import com.braravia.hangmediapro.hangtv.util.AppSettings
import com.braravia.hangmediapro.hangtv.util.NetworkUtil
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MyApplication
import app.auth.RequestSigner
import app.database.AppDatabase
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the coroutine starts, so the settings reads and hasAccountRecord
     * can use it.
     */
    private lateinit var database: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = AppDatabase(this)
        // Settings are read and written off the main thread; the Deferred from async is not kept,
        // so the block runs fire-and-forget.
        CoroutineScope(Dispatchers.IO).async {
            try {
                val themeSetting = database.getSettingValue("theme")
                val languageSetting = database.getSettingValue("language")
                val isFree = database.getSettingValue("isFree")
                // Moves each cursor to its first row so getString(0) can read the stored value; an
                // empty cursor keeps count 0 and takes the default branch below.
                languageSetting.moveToFirst()
                themeSetting.moveToFirst()
                isFree.moveToFirst()
                // Stays false when no isFree row exists, so a fresh install starts with
                // AppSettings.isFree false.
                var isFreeStatus = false

                // Store defaults for settings that are not saved yet
                if (themeSetting.count == 0) {
                    database.insertSetting("theme", "light")
                    AppSettings.theme = "light"
                } else {
                    AppSettings.theme = themeSetting.getString(0)
                }
                if (languageSetting.count == 0) {
                    database.insertSetting("language", "id")
                    AppSettings.language = "id"
                } else {
                    AppSettings.language = languageSetting.getString(0)
                }
                if (isFree.count == 0) {
                    database.insertSetting("isFree", "false")
                } else {
                    // toBoolean gives true only for "true", ignoring case; any other stored text,
                    // such as "yes", becomes false.
                    isFreeStatus = isFree.getString(0).toBoolean()
                }
                AppSettings.isFree = isFreeStatus
                MyApplication.initialize()
                // Setting the layout and starting activities must happen on the main thread, so
                // the routing moves there.
                withContext(Dispatchers.Main) {
                    // Any theme other than "light", for example "dark", picks the default loading
                    // layout.
                    val layoutResId = if (AppSettings.theme == "light") {
                        R.layout.activity_loading_light
                    } else {
                        R.layout.activity_loading
                    }
                    setContentView(layoutResId)

                    // Branches are tried top to bottom. readAndClearFirstTime runs on every launch
                    // and clears its flag, so its branch wins only once, and the later checks run
                    // only when it returns false.
                    when {
                        readAndClearFirstTime() -> {
                            val intent =
                                Intent(this@SplashActivity, GetStartedActivity::class.java)
                            startActivity(intent)
                            finish()
                        }

                        // Compares the raw stored text, so the row must hold exactly "true" here,
                        // even though toBoolean above ignores case.
                        isFree.getString(0) == "true" -> {
                            checkNetworkAndProceed()
                        }

                        hasAccountRecord() -> {
                            checkNetworkAndProceed()
                        }

                        else -> {
                            val intent =
                                Intent(this@SplashActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Runs on the main thread with the body returned by fetchAppDetails. A non-empty reply must be
     * a JSON object holding a MY_TUBE_APP array. An element with a status brings up an error
     * dialog plus a toast. Otherwise its package_name must equal this app's packageName to
     * continue, or a license dialog is shown. Malformed JSON is only printed.
     */
    private fun processAppDetails(response: String?) {
        if (!response.isNullOrEmpty()) {
            try {
                val jsonObj = JSONObject(response)

                val appDetails = jsonObj.getJSONArray("MY_TUBE_APP")
                for (i in 0 until appDetails.length()) {
                    val app = appDetails.getJSONObject(i)
                    if (app.has("status")) {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.dialog_error))
                            .setMessage(getString(R.string.restart_msg))
                            .setPositiveButton("OK", ErrorDialogDismissListener)
                            .setCancelable(false)
                            .show()
                        showToast(app.getString("status") + " " + "Mohon segera laporkan ke WA +62 800 1234 5678")
                    } else {
                        if (app.getString("package_name").equals(packageName)) {
                            val intent = Intent(applicationContext, AuthenticationActivity::class.java)
                            // CLEAR_TOP closes any activities above an existing
                            // AuthenticationActivity in the task, and finish removes the splash
                            // screen from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                            finish()
                        } else {
                            AlertDialog.Builder(this)
                                .setTitle(getString(R.string.dialog_error))
                                .setMessage(getString(R.string.license_msg))
                                .setPositiveButton("OK", LicenseDialogDismissListener)
                                .setCancelable(false)
                                .show()
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // Only the language code "en" gets the English text; "id" and any other value use the
            // default string.
            val message = if (AppSettings.language == "en") R.string.no_data_en else R.string.no_data
            showToast(getString(message))
        }
    }

    /**
     * Posts on an IO coroutine and passes the reply to processAppDetails on the main thread,
     * because that method shows dialogs and starts activities; a thrown request error is only
     * printed.
     */
    private fun fetchAppDetails(base64String: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result =
                    NetworkUtil.postRequest(
                        "https://www.videoapp.example/pro_videos/api.php",
                        base64String
                    )
                withContext(Dispatchers.Main) {
                    try {
                        processAppDetails(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * With no active network, it waits 2000 ms and then opens AuthenticationActivity. Otherwise it
     * builds a JSON body from RequestSigner's salt and sign plus method_name get_app_details and
     * Base64-encodes it, unless NetworkUtil.isOnline reports the device offline, in which case it
     * shows a no-data toast.
     */
    private fun checkNetworkAndProceed() {
        if (isNetworkAvailable()) {
            val apiHang = RequestSigner()
            val mParams = JsonObject()
            mParams.addProperty("salt", apiHang.salt)
            mParams.addProperty("sign", apiHang.sign)
            mParams.addProperty("method_name", "get_app_details")
            if (NetworkUtil.isOnline(this)) {
                val base64String = RequestSigner.encodeBase64(mParams.toString())
                fetchAppDetails(base64String)
            } else {
                showToast(getString(R.string.no_data))
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    val i = Intent(this@SplashActivity, AuthenticationActivity::class.java)
                    startActivity(i)
                    finish()
                }
            }, 2000)
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A network that is still connecting counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    private fun hasAccountRecord(): Boolean {
        val accounts = database.getAccounts()
        accounts.moveToFirst()
        // True when the accounts cursor has at least one row; count does not depend on the
        // moveToFirst call.
        return accounts.count != 0
    }

    /**
     * Reads the activity's private first_time flag, which is true when it was never written, then
     * stores false with a synchronous commit. A fresh install therefore returns true once and
     * false on every later start.
     */
    private fun readAndClearFirstTime(): Boolean {
        val sharedPreferences = getPreferences(MODE_PRIVATE)
        val firstTime = sharedPreferences.getBoolean("first_time", true)
        sharedPreferences.edit().apply {
            putBoolean("first_time", false)
            commit()
        }
        return firstTime
    }

}
