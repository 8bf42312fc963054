package com.braravia.hangmediapro.activity

import android.app.Dialog
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LongDuaAdapter
import app.content.DuaItem
import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.hangtv.util.AppSettings
import com.braravia.hangmediapro.hangtv.util.NetworkUtil

/**
 * The morning or evening dhikr picked in the dua list (DoaAdapter hands it over in the AppSettings
 * dua fields): one entry per line of its Arabic text, with the translation and note lines at the
 * same place, and its audio played through AppSettings.duaPlayer.
 */
class LongDuaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppSettings.theme == "light") {
            setContentView(R.layout.activity_long_dua_light)
        } else {
            setContentView(R.layout.activity_long_dua)
        }
        val playIcon: ImageView = findViewById(R.id.imgPlayLongDua)
        val progress: ProgressBar = findViewById(R.id.progressLongDua)
        progress.visibility = View.GONE
        findViewById<TextView>(R.id.txtJudulLongDua).text = AppSettings.duaTitle
        val rv: RecyclerView = findViewById(R.id.rvLongDua)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.adapter = LongDuaAdapter(dhikrList())
        findViewById<View>(R.id.btnPlayPauseLongDua).setOnClickListener { onPlayPauseClicked(progress, playIcon) }
    }

    private fun dhikrList(): ArrayList<DuaItem> {
        val arabic = AppSettings.arabicText.split("\n")
        val translation = AppSettings.translation.split("\n")
        val notes = AppSettings.history.split("\n")
        val list = ArrayList<DuaItem>()
        for (i in arabic.indices) {
            list.add(DuaItem(notes.getOrElse(i) { "" }, arabic[i], translation.getOrElse(i) { "" }))
        }
        return list
    }

    /**
     * Like DoaActivity: while playing, the task's post step pauses; otherwise a new player is
     * prepared with this dhikr's audio, so playing again starts from the beginning.
     */
    private fun onPlayPauseClicked(progress: ProgressBar, playIcon: ImageView) {
        // While the audio is still being prepared (spinner shown), a tap is ignored.
        if (progress.visibility == View.VISIBLE) return
        if (!NetworkUtil.isNetworkAvailable(this)) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_no_internet)
            val en = AppSettings.language == "en"
            dialog.findViewById<TextView>(R.id.txtNoInt1).setText(if (en) R.string.internet_tidak_tersedia_en else R.string.internet_tidak_tersedia)
            dialog.findViewById<TextView>(R.id.txtNoInt2).setText(if (en) R.string.noInternet_en else R.string.noInternet)
            dialog.findViewById<Button>(R.id.btnOKE).setOnClickListener(DismissListener(dialog))
            dialog.show()
            return
        }
        if (!AppSettings.duaPlayer.isPlaying) {
            AppSettings.duaPlayer.release()
            AppSettings.duaPlayer = MediaPlayer()
            AppSettings.duaPlayer.setOnCompletionListener(CompletionListener(playIcon))
        }
        PlayTask(progress, playIcon).execute("http://media-server.example/api/dua_audio/" + AppSettings.currentAudio)
    }

    /**
     * After stop(), the shared player must be prepared again before it can start. The icon is
     * reset to play to match.
     */
    class CompletionListener(private val playIcon: ImageView) : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            playIcon.setImageResource(R.drawable.play_icon)
            mp.stop()
        }
    }

    /**
     * Prepares the shared AppSettings.duaPlayer from params[0] off the main thread, then toggles
     * playback once that is done.
     */
    class PlayTask constructor(private val pb: ProgressBar, private val playIcon: ImageView) : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            try {
                AppSettings.duaPlayer.setDataSource(params[0])
                AppSettings.duaPlayer.prepare()
            } catch (e: Exception) {
                // A failure is logged. An IllegalStateException only means the player already holds
                // its audio (the pause tap); any other failure skips onPostExecute's playing.
                Log.d("DoaActivity", "doInBackground: ${e.message}")
                if (e !is IllegalStateException) return null
            }
            return ""
        }

        override fun onPreExecute() {
            pb.visibility = View.VISIBLE
        }

        override fun onPostExecute(s: String?) {
            if (s == null) {
                pb.visibility = View.GONE
                return
            }
            // Starts playback and shows the pause icon when not playing. Otherwise it pauses and
            // shows the play icon.
            if (!AppSettings.duaPlayer.isPlaying) {
                AppSettings.duaPlayer.start()
                playIcon.setImageResource(R.drawable.pause_icon)
            } else {
                AppSettings.duaPlayer.pause()
                playIcon.setImageResource(R.drawable.play_icon)
            }
            pb.visibility = View.GONE
        }
    }

    class DismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}
