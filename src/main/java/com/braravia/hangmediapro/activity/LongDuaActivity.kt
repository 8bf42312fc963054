package com.braravia.hangmediapro.activity

import android.app.Dialog
import android.media.MediaPlayer
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.hangtv.util.AppSettings

class LongDuaActivity {

    /**
     * After stop(), the shared player must be prepared again before it can start. The icon is
     * reset to play to match.
     */
    class CompletionListener(private val playButton: ImageView) : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            playButton.setImageResource(R.drawable.play_icon)
            mp.stop()
        }
    }

    /**
     * Prepares the shared AppSettings.duaPlayer from params[0] off the main thread, then toggles
     * playback once that is done.
     */
    class PlayTask constructor(private val pb: ProgressBar, private val playPauseButton: ImageView) : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String {
            try {
                AppSettings.duaPlayer.setDataSource(params[0])
                AppSettings.duaPlayer.prepare()
            } catch (e: Exception) {
                // A failure is only logged, and onPostExecute runs either way.
                Log.d("DoaActivity", "doInBackground: ${e.message}")
            }
            return ""
        }

        override fun onPreExecute() {
            pb.visibility = View.VISIBLE
        }

        override fun onPostExecute(s: String?) {
            // Starts playback and shows the pause icon when not playing. Otherwise it pauses and
            // shows the play icon.
            if (!AppSettings.duaPlayer.isPlaying) {
                AppSettings.duaPlayer.start()
                playPauseButton.setImageResource(R.drawable.pause_icon)
            } else {
                AppSettings.duaPlayer.pause()
                playPauseButton.setImageResource(R.drawable.play_icon)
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
