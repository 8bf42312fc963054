/*
 * Builds the navigation drawer screen. It inflates a light or dark layout based on the stored
 * theme, reads the account row and the "isFree" setting from AppDatabase, and wires three setting
 * switches, the social and website links, payment and logout. Each switch listener writes its new
 * value back through updateSetting. The theme switch also updates AppSettings and restarts the
 * home activity, so the layout is chosen again. The free flag is read once in onCreateView and
 * gates the theme switch and the payment entry, sending free users to an upgrade dialog instead.
 * Labels and dialog texts use the "_en" resource variant when AppSettings.language is "en", and
 * the default ones otherwise.
 */
package app.navbar

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.database.AppDatabase
import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.activity.HomeActivity
import com.braravia.hangmediapro.activity.JadwalShalatActivity
import com.braravia.hangmediapro.activity.WebViewActivity
import com.braravia.hangmediapro.authentication.ListPaymentActivity
import com.braravia.hangmediapro.authentication.LoginActivity
import com.braravia.hangmediapro.hangtv.util.AppSettings

class NavBarFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only "light" picks the light layout. Any other theme value, including "dark", inflates
        // the default layout.
        val rootView: View
        if (AppSettings.theme == "light") {
            rootView = inflater.inflate(R.layout.fragment_nav_bar_light, container, false)
        } else {
            rootView = inflater.inflate(R.layout.fragment_nav_bar, container, false)
        }
        val database = AppDatabase(context)
        val switchDarkMode = rootView.findViewById<SwitchCompat>(R.id.switchDarkMode)
        val switchPrayTime = rootView.findViewById<SwitchCompat>(R.id.switchPrayTime)
        val switchNewVideo = rootView.findViewById<SwitchCompat>(R.id.switchNewVideo)


        // The account cursor stays open until the header text is set further down, because column
        // 4 is read there. The settings cursor is closed as soon as the flag is read.
        val appAccount: Cursor = database.getAccounts()
        val appSettings: Cursor = database.getSettingValue("isFree")
        appAccount.moveToFirst()
        appSettings.moveToFirst()
        // String.toBoolean gives true only for "true" in any letter case. So "false", "1" or any
        // other stored text counts as a paid account.
        val isFree = appSettings.getString(0).toBoolean()
        appSettings.close()
        val headerView = rootView.findViewById<View>(R.id.header)
        val txtnamapengguna = headerView.findViewById<TextView>(R.id.txtNamaPengguna)
        val btnKritik = rootView.findViewById<TextView>(R.id.txtKontakKami)
        val btnSetting = rootView.findViewById<TextView>(R.id.txtPengaturan)
        val btnLayanan = rootView.findViewById<TextView>(R.id.txtLayananAplikasi)
        val btnMode = rootView.findViewById<TextView>(R.id.txtModeGelap)
        val btnWaktuSholat = rootView.findViewById<TextView>(R.id.txtWaktuShalat)
        val btnNewVideo = rootView.findViewById<TextView>(R.id.txtVideoNotif)
        val btnTransaksi = rootView.findViewById<TextView>(R.id.txtPembayaranHangMobile)
        val btnLogout = rootView.findViewById<TextView>(R.id.txtLogOut)

        // These run before any listener is attached, so setting the initial checked state fires no
        // toast, database write or restart.
        setSwitchFromSetting(switchDarkMode, AppSettings.theme, "light")
        setSwitchFromSetting(switchPrayTime, AppSettings.praytimeEnabled, "false")
        setSwitchFromSetting(switchNewVideo, AppSettings.videoEnabled, "false")

        // Free accounts cannot change the theme: the upgrade dialog shows and the switch is forced
        // back off. Paid accounts save the choice in both the database and AppSettings, then
        // restart.
        switchDarkMode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isFree) {
                // A change made inside this listener does not call it again, so each flip shows one dialog.
                showUpgradeDialog()
                switchDarkMode.isChecked = false
            } else {
                if (isChecked) {
                    if (AppSettings.language == "en") {
                        Toast.makeText(activity, activity?.getString(R.string.dark_mode_en), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, activity?.getString(R.string.dark_mode), Toast.LENGTH_SHORT).show()
                    }
                    // The database write and the AppSettings update both happen before
                    // restartActivity. That way the recreated screen reads the new theme when
                    // onCreateView picks its layout.
                    database.updateSetting("theme", "dark")
                    AppSettings.theme = "dark"
                } else {
                    if (AppSettings.language == "en") {
                        Toast.makeText(activity, activity?.getString(R.string.light_mode_en), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, activity?.getString(R.string.light_mode), Toast.LENGTH_SHORT).show()
                    }
                    database.updateSetting("theme", "light")
                    AppSettings.theme = "light"
                }
                // Restarting the home screen is how the new theme takes effect; the current views
                // are not restyled.
                HomeActivity.restartActivity(activity)
            }
        }

        // This switch is not gated by isFree. The new value is saved first, then the scheduler
        // runs with the host activity, whether the switch was turned on or off.
        switchPrayTime.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (AppSettings.language == "en") {
                    Toast.makeText(context, R.string.pray_notif_en, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.pray_notif, Toast.LENGTH_SHORT).show()
                }
                database.updateSetting("praytime", "true")
            } else {
                if (AppSettings.language == "en") {
                    Toast.makeText(context, R.string.pray_not_notif_en, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.pray_not_notif, Toast.LENGTH_SHORT).show()
                }
                database.updateSetting("praytime", "false")
            }
            // activity!! throws if the fragment is no longer attached when the switch changes.
            JadwalShalatActivity.scheduler.schedule(activity!!)
        }

        // This only stores "true" or "false" under "video" and shows a toast; nothing is scheduled
        // here.
        switchNewVideo.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (AppSettings.language == "en") {
                    Toast.makeText(context, R.string.video_notif_en, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.video_notif, Toast.LENGTH_SHORT).show()
                }
                database.updateSetting("video", "true")
            } else {
                if (AppSettings.language == "en") {
                    Toast.makeText(context, R.string.video_not_notif_en, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.video_not_notif, Toast.LENGTH_SHORT).show()
                }
                database.updateSetting("video", "false")
            }
        }

        // Paid accounts see a formatted date in place of a user name, while free accounts see a
        // fixed label.
        if (!isFree) {
            // Stored date is year/month/day; shown as "day monthName year"
            val dateParts = appAccount.getString(4).split("/".toRegex()).toTypedArray()
            // Parts y, m, d with m "03" and d "05" show as "05 Maret y"; the day keeps any leading
            // zero. A value with fewer than three parts throws, as does any month that monthName
            // does not accept.
            txtnamapengguna.text = dateParts[2] + " " + monthName(dateParts[1]) + " " + dateParts[0]
        } else {
            txtnamapengguna.text = "Free Account"
        }
        appAccount.close()
        val btnMenuFB = rootView.findViewById<LinearLayout>(R.id.btn_menu_facebook)
        val btnMenuIG = rootView.findViewById<LinearLayout>(R.id.btn_menu_instagram)
        val btnMenuWA = rootView.findViewById<LinearLayout>(R.id.btn_layanan_aplikasi)
        val btnMenuWeb = rootView.findViewById<LinearLayout>(R.id.btn_website)
        val btnPembayaran = rootView.findViewById<RelativeLayout>(R.id.btnPembayaranHangMobile)
        val btnExit = rootView.findViewById<LinearLayout>(R.id.btnLogout)

        btnMenuFB.setOnClickListener {
            launchFacebook()
        }
        btnMenuIG.setOnClickListener {
            launchInstagram()
        }
        btnMenuWA.setOnClickListener {
            launchWhatsApp()
        }
        btnMenuWeb.setOnClickListener {
            launchWebsite()
        }
        // Free accounts get the upgrade dialog. Paid accounts open ListPaymentActivity with a
        // FROM_CODE extra that names this fragment as the caller.
        btnPembayaran.setOnClickListener {
            if (isFree) {
                showUpgradeDialog()
            } else {
                val intent = Intent(activity, ListPaymentActivity::class.java)
                intent.putExtra("FROM_CODE", "NAV_BAR_FRAGMENT")
                startActivity(intent)
            }
        }
        // The database instance created above is passed on so the logout handler can clear it.
        btnExit.setOnClickListener { showLogoutConfirmDialog(database) }

        // Only the exact value "en" picks the English strings; every other language value falls
        // through to the default resources.
        if (AppSettings.language == "en") {
            btnKritik.text = getLocalizedString(R.string.kontak_kami_en)
            btnWaktuSholat.text = getLocalizedString(R.string.waktu_shalat_en)
            btnLayanan.text = getLocalizedString(R.string.layanan_aplikasi_en)
            btnMode.text = getLocalizedString(R.string.mode_gelap_en)
            btnSetting.text = getLocalizedString(R.string.pengaturan_en)
            btnTransaksi.text = getLocalizedString(R.string.pembayaran_hang_mobile_pro_en)
            btnLogout.text = getLocalizedString(R.string.keluar_en)
            btnNewVideo.text = getLocalizedString(R.string.home_video_en)
        } else {
            btnKritik.text = getLocalizedString(R.string.kontak_kami)
            btnWaktuSholat.text = getLocalizedString(R.string.waktu_shalat)
            btnLayanan.text = getLocalizedString(R.string.layanan_aplikasi)
            btnMode.text = getLocalizedString(R.string.mode_gelap)
            btnSetting.text = getLocalizedString(R.string.pengaturan)
            btnTransaksi.text = getLocalizedString(R.string.pembayaran_hang_mobile_pro)
            btnLogout.text = getLocalizedString(R.string.keluar)
            btnNewVideo.text = getLocalizedString(R.string.home_video)
        }

        return rootView
    }

    /**
     * Shows the upgrade prompt in the current language. Both the login text and the pay button
     * open LoginActivity and finish the host activity; only the close icon dismisses the dialog
     * without leaving.
     */
    private fun showUpgradeDialog() {
        // context!! throws if this is called while the fragment is detached.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_upgrade_account)

        val btnPayPro = dialog.findViewById<Button>(R.id.btn_pay_pro)
        val freeMessageTitle = dialog.findViewById<TextView>(R.id.freeMessageTitle)
        val freeMessage = dialog.findViewById<TextView>(R.id.freeMessage)
        val txtHaveProblem = dialog.findViewById<TextView>(R.id.txtHaveProblem)
        val txtCallUs = dialog.findViewById<TextView>(R.id.txtCallUs)

        if (AppSettings.language == "en") {
            txtCallUs.text = resources.getString(R.string.login_en)
            txtHaveProblem.text = resources.getString(R.string.already_a_member_en)
            freeMessageTitle.text = resources.getString(R.string.yuk_upgrade_akun_en)
            freeMessage.text = resources.getString(R.string.free_app_message_en)
            btnPayPro.text = resources.getString(R.string.get_hang_mobile_pro_now_en)
        } else {
            txtCallUs.text = resources.getString(R.string.login)
            txtHaveProblem.text = resources.getString(R.string.already_a_member)
            freeMessageTitle.text = resources.getString(R.string.yuk_upgrade_akun)
            freeMessage.text = resources.getString(R.string.free_app_message)
            btnPayPro.text = resources.getString(R.string.get_hang_mobile_pro_now)
        }

        val btnClose: ImageView = dialog.findViewById(R.id.btnClose)

        txtCallUs.setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
            // The login screen is started before the host activity finishes, so it replaces that
            // activity; the dialog is dismissed last.
            activity?.finish()
            dialog.dismiss()
        }
        btnClose.setOnClickListener(UpgradeDialogDismissListener(dialog))
        btnPayPro.setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
            activity?.finish()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The switch is on whenever the setting differs from triggerValue. For example, theme "dark"
     * against "light" is on, praytime "true" against "false" is on, and any other unexpected value
     * also shows as on.
     */
    private fun setSwitchFromSetting(switch: SwitchCompat, currentSetting: String, triggerValue: String) {
        switch.isChecked = currentSetting != triggerValue
    }

    /**
     * Accepts months 1 to 9 with or without a leading zero, and 10 to 12 as written. Any other
     * text, such as "13" or " 3", throws IllegalStateException, which aborts onCreateView.
     */
    private fun monthName(month: String): String {
        return when (month) {
            "1", "01" -> "Januari"
            "2", "02" -> "Februari"
            "3", "03" -> "Maret"
            "4", "04" -> "April"
            "5", "05" -> "Mei"
            "6", "06" -> "Juni"
            "7", "07" -> "Juli"
            "8", "08" -> "Agustus"
            "9", "09" -> "September"
            "10" -> "Oktober"
            "11" -> "November"
            "12" -> "Desember"
            else -> throw IllegalStateException("Unexpected value: $month")
        }
    }

    /**
     * Returns true whenever ConnectivityManager reports any active network info. Facebook,
     * Instagram and the website check this first; WhatsApp does not.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }

    /**
     * Reuses the no-internet dialog layout as a logout confirmation by replacing its texts, hiding
     * its image and relabelling its button. Only that button logs out.
     */
    @SuppressLint("SetTextI18n")
    private fun showLogoutConfirmDialog(mydb: AppDatabase) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_no_internet)

        val btnBackToHome: Button = dialog.findViewById(R.id.btnOKE)
        val txt1 = dialog.findViewById<TextView>(R.id.txtNoInt1)
        val txt2 = dialog.findViewById<TextView>(R.id.txtNoInt2)
        val imgNoInternet: ImageView = dialog.findViewById(R.id.imgNoInternet)

        if (AppSettings.language == "en") {
            txt1.text = resources.getString(R.string.logout_confirmation_title_en)
            txt2.text = resources.getString(R.string.logout_confirmation_en)
        } else {
            txt1.text = resources.getString(R.string.logout_confirmation_title)
            txt2.text = resources.getString(R.string.logout_confirmation)
        }
        imgNoInternet.visibility = View.GONE

        btnBackToHome.text = "OK"

        // Order matters here. clearAll wipes the stored data first, then "isFree" is written back
        // as "false" and mirrored in AppSettings, and only then does the login screen start and
        // the host activity finish.
        btnBackToHome.setOnClickListener {
            mydb.clearAll()
            mydb.updateSetting("isFree", "false")
            AppSettings.isFree = false
            val intent = Intent(activity, LoginActivity::class.java)
            startActivity(intent)
            activity?.finish()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shown by each network-gated link when isNetworkAvailable is false. Its only button closes
     * the dialog through NoInternetDialogDismissListener.
     */
    private fun showNoInternetDialog() {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_no_internet)

        val btnBackToHome: Button = dialog.findViewById(R.id.btnOKE)
        val txt1 = dialog.findViewById<TextView>(R.id.txtNoInt1)
        val txt2 = dialog.findViewById<TextView>(R.id.txtNoInt2)

        if (AppSettings.language == "en") {
            txt1.text = resources.getString(R.string.internet_tidak_tersedia_en)
            txt2.text = resources.getString(R.string.noInternet_en)
        } else {
            txt1.text = resources.getString(R.string.internet_tidak_tersedia)
            txt2.text = resources.getString(R.string.noInternet)
        }

        btnBackToHome.setOnClickListener(NoInternetDialogDismissListener(dialog))
        dialog.show()
    }

    private fun launchFacebook() {
        var facebookUrl: Uri = Uri.parse("https://m.facebook.com/SamplePortal/")
        val packageManager = context?.packageManager
        if (isNetworkAvailable()) {
            try {
                val applicationInfo: ApplicationInfo? = packageManager?.getApplicationInfo(
                    "com.facebook.katana",
                    0)
                // getApplicationInfo throws instead of returning null for a missing package, so
                // this line is reached only when the app exists.
                if (applicationInfo!!.enabled) {
                    facebookUrl = Uri.parse("fb://facewebmodal/f?href=https://m.facebook.com/SamplePortal/")
                }
            } catch (ignored: PackageManager.NameNotFoundException) {

            }
            val facebookIntent = Intent(Intent.ACTION_VIEW, facebookUrl)
            startActivity(facebookIntent)
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * The intent is first pinned to the Instagram app. If no such activity exists, the same URL is
     * opened with an unpinned ACTION_VIEW intent so any handler can take it.
     */
    private fun launchInstagram() {
        if (isNetworkAvailable()) {
            val uri: Uri = Uri.parse("https://www.instagram.com/sample.portal/")
            val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

            instagramIntent.setPackage("com.instagram.android")

            try {
                startActivity(instagramIntent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/sample.portal/")))
            }
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Opens the site inside WebViewActivity, passing the address and the screen title as the
     * URL_KEY and TITLE_KEY extras.
     */
    private fun launchWebsite() {
        if (isNetworkAvailable()) {
            val intent: Intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("URL_KEY", "https://www.sample-portal.example/")
            intent.putExtra("TITLE_KEY", "Website Sample Portal")
            startActivity(intent)
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * This has no network check. The getPackageInfo result is discarded; the call serves only as
     * an installed check.
     */
    private fun launchWhatsApp() {
        try {
            // Throws NameNotFoundException when WhatsApp is not installed
            context?.packageManager?.getPackageInfo(
                "com.whatsapp",
                PackageManager.GET_META_DATA)
            // The SENDTO intent is pinned to the WhatsApp package and carries the prefilled
            // message in sms_body.
            val uri: Uri = Uri.parse("smsto:+6280000000000")
            val intent: Intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", "Assalamualaikum, Saya ingin menanyakan perihal Aplikasi Sample App ")
            intent.setPackage("com.whatsapp")
            startActivity(intent)
        } catch (e: PackageManager.NameNotFoundException) {
            // This toast is shown in English whatever AppSettings.language holds.
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A thin wrapper over resources.getString. The caller chooses the language by picking the
     * "_en" or default id, and resources throws if the fragment is detached.
     */
    private fun getLocalizedString(resourceId: Int): String {
        return resources.getString(resourceId)
    }
}
