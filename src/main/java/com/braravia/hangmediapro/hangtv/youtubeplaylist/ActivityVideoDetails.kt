/*
 * Shows one video's details and plays it. onCreate builds a request body for the video whose id is
 * in AppSettings.videoId, and sendRequest checks connectivity before passing the encoded body to
 * fetchDetails. fetchDetails posts it on an IO coroutine and hands the response to showDetails on
 * the main thread. showDetails parses it into videoList and relatedVideos, then bindVideo fills
 * the views, starts a YouTube player fragment on the first video, records the video as recent and
 * wires the favourite and share buttons. Fullscreen state reported by the player decides what Back
 * does.
 */
package com.braravia.hangmediapro.hangtv.youtubeplaylist

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.authentication.AuthenticationActivity
import com.braravia.hangmediapro.hangtv.util.AppSettings
import com.braravia.hangmediapro.hangtv.util.NetworkUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ms.square.android.expandabletextview.ExpandableTextView

import app.adapter.RelatedVideoAdapter
import app.auth.RequestSigner
import app.model.FavouriteRecord
import app.storage.FavouriteDatabase
import app.storage.RecentDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class ActivityVideoDetails : AppCompatActivity() {

    private lateinit var uiHelper: NetworkUtil

    private lateinit var relatedList: RecyclerView

    /**
     * Filled by showDetails from each video's related_videos array and handed to
     * RelatedVideoAdapter in bindVideo; neither list is ever cleared, so a second parse would
     * append to the first.
     */
    private lateinit var relatedVideos: ArrayList<FavouriteRecord>
    private lateinit var relatedAdapter: RelatedVideoAdapter
    /**
     * Assigned only in bindVideo, from videoList[0]; the favourite and share listeners read it,
     * which is sound because they are attached in that same method after the assignment.
     */
    lateinit var currentVideo: FavouriteRecord
        private set

    /**
     * Holds every video in the response, but only the first one is displayed or played.
     */
    private lateinit var videoList: ArrayList<FavouriteRecord>
    /**
     * Read once in onCreate from the "isNotification" extra and used only by onBackPressed.
     */
    private var fromNotification = false
    lateinit var favouriteDb: FavouriteDatabase
        private set
    private lateinit var recentDb: RecentDatabase
    /**
     * Stays null until the player initializes with wasRestored false; onBackPressed dereferences
     * it only while inFullscreen is true, and that flag is set only by the listener registered on
     * this player.
     */
    private var youTubePlayer: YouTubePlayer? = null
    private var inFullscreen = false
    private lateinit var description: ExpandableTextView
    private lateinit var titleView: TextView
    private lateinit var viewsView: TextView
    private lateinit var mainLayout: LinearLayout
    private lateinit var favLayout: LinearLayout
    private lateinit var shareLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var favIcon: ImageView

    /**
     * Shows the progress bar and hides the content before the request, and showDetails reverses
     * both. If postRequest itself throws, the outer catch ends the coroutine and nothing on screen
     * changes, so the progress bar stays visible.
     */
    private fun fetchDetails(payload: String) {
        progressBar.visibility = View.VISIBLE
        mainLayout.visibility = View.GONE
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = NetworkUtil.postRequest("https://www.videoapp.example/pro_videos/api.php", payload)
                withContext(Dispatchers.Main) {
                    // showDetails also throws when the response has no videos (videoList[0]) or
                    // total_views is not an integer. Those exceptions end here and show the no-data
                    // message, as a failed request does: postRequest then returns null.
                    try {
                        showDetails(response)
                    } catch (e: Exception) {
                        showDetails(null)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null or empty response shows the no-data toast, in English only when AppSettings.language
     * is "en". A JSONException is only logged, so the entries parsed before it are kept and
     * bindVideo still runs with them.
     */
    private fun showDetails(response: String?) {
        progressBar.visibility = View.GONE
        mainLayout.visibility = View.VISIBLE
        if (response != null && response.isNotEmpty()) {
            try {
                val jsonArray = JSONObject(response).getJSONArray("MY_TUBE_APP")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val record = FavouriteRecord()
                    record.id = jsonObject.getString("id")
                    record.title = jsonObject.getString("video_title")
                    record.thumbnail = jsonObject.getString("video_thumbnail_b")
                    // Fields are reused: rate holds total_views, summary holds the YouTube
                    // video_id the player loads, subtitle holds the HTML description and source
                    // holds the URL that the share text carries.
                    record.rate = jsonObject.getString("total_views")
                    record.summary = jsonObject.getString("video_id")
                    record.subtitle = jsonObject.getString("video_description")
                    record.source = jsonObject.getString("video_url")
                    videoList.add(record)

                    val relatedVideoArray = jsonObject.getJSONArray("related_videos")
                    // An array whose first element is the empty string, such as [""], counts as
                    // having no related videos, so getJSONObject is never called on a string.
                    if (relatedVideoArray.length() > 0 && relatedVideoArray[0] != "") {
                        val len = relatedVideoArray.length()
                        for (j in 0 until len) {
                            val relatedJsonObject = relatedVideoArray.getJSONObject(j)
                            val relatedRecord = FavouriteRecord()
                            relatedRecord.id = relatedJsonObject.getString("id")
                            relatedRecord.title = relatedJsonObject.getString("video_title")
                            relatedRecord.thumbnail = relatedJsonObject.getString("video_thumbnail_b")
                            relatedRecord.rate = relatedJsonObject.getString("total_views")
                            relatedRecord.summary = relatedJsonObject.getString("video_id")
                            relatedRecord.subtitle = relatedJsonObject.getString("video_description")
                            relatedRecord.source = relatedJsonObject.getString("video_url")

                            relatedVideos.add(relatedRecord)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            bindVideo()
        } else {
            showToast(
                getString(
                    if (AppSettings.language == "en")
                        R.string.no_data_en
                    else
                        R.string.no_data
                )
            )
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting;
     * sendRequest uses a false result to send the user to AuthenticationActivity.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    private fun bindVideo() {

        currentVideo = videoList[0]
        titleView.text = currentVideo.title
        // The count is parsed from the rate string, so "1234" goes to NetworkUtil.formatCount as
        // 1234 and " Views" is appended to whatever it returns.
        viewsView.text = NetworkUtil.formatCount(currentVideo.rate.toInt()) + " Views"
        // The description arrives as HTML, so fromHtml turns its markup into styled text instead
        // of showing raw tags.
        description.text = Html.fromHtml(currentVideo.subtitle)
        // A new player fragment is added into R.id.Container and initialized with the API key from
        // resources; failures are only logged.
        val playerFragment = YouTubePlayerSupportFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.Container, playerFragment)
        transaction.commit()
        playerFragment.initialize(
            getString(R.string.youtube_api_key),
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider,
                    youTubeInitializationResult: YouTubeInitializationResult
                ) {
                    Log.d("errorMessage:", youTubeInitializationResult.toString())
                }

                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider,
                    player: YouTubePlayer,
                    wasRestored: Boolean
                ) {
                    // When the player was restored, nothing is stored, so youTubePlayer stays null
                    // and no fullscreen listener is registered.
                    if (!wasRestored) {
                        youTubePlayer = player
                        youTubePlayer!!.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                        youTubePlayer!!.play()
                        player.loadVideo(currentVideo.summary)
                        // Keeps inFullscreen in step with the player so that Back leaves
                        // fullscreen before it leaves the screen.
                        youTubePlayer!!.setOnFullscreenListener(object : YouTubePlayer.OnFullscreenListener {
                            override fun onFullscreen(fullscreen: Boolean) {
                                setFullscreen(fullscreen)
                            }
                        })
                        player.loadVideo(currentVideo.summary)
                        player.cueVideo(currentVideo.summary)
                    }
                }
            })
        // The recent row is keyed by AppSettings.videoId rather than currentVideo.id, and it is
        // inserted into "favourite_recent" only when absent, so revisiting a video adds no
        // duplicate.
        val contentValues = ContentValues()
        if (!recentDb.isRecent(AppSettings.videoId)) {
            contentValues.put("id", AppSettings.videoId)
            contentValues.put("title", currentVideo.title)
            contentValues.put("image", currentVideo.thumbnail)
            contentValues.put("rate", currentVideo.rate)
            recentDb.insertRow("favourite_recent", contentValues, null)
        }
        // Sets the icon to match the stored state when the screen opens; the click listener below
        // then keeps it in step with each toggle.
        if (favouriteDb.isFavourite(AppSettings.videoId)) {
            favIcon.setImageResource(R.drawable.ic_fav_hover)
        } else {
            favIcon.setImageResource(R.drawable.ic_fav)
        }
        // Each tap toggles the state: an existing favourite is deleted, otherwise the same four
        // columns used for the recent row go into "favourite". The icon and the toast always
        // follow the branch taken.
        favLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val contentValues = ContentValues()
                if (favouriteDb.isFavourite(AppSettings.videoId)) {
                    favouriteDb.deleteFavourite(AppSettings.videoId)
                    favIcon.setImageResource(R.drawable.ic_fav)
                    Toast.makeText(
                        this@ActivityVideoDetails,
                        getString(R.string.favourite_remove),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    contentValues.put("id", AppSettings.videoId)
                    contentValues.put("title", currentVideo.title)
                    contentValues.put("image", currentVideo.thumbnail)
                    contentValues.put("rate", currentVideo.rate)
                    favouriteDb.insertRow(
                        "favourite",
                        contentValues,
                        null
                    )
                    favIcon.setImageResource(R.drawable.ic_fav_hover)
                    Toast.makeText(
                        this@ActivityVideoDetails,
                        getString(R.string.favourite_add),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        shareLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                val title = currentVideo.title
                // trimIndent drops the blank first and last lines and the shared nine-space
                // indent, so the text becomes "title\nURL\n" followed by the share_msg string with
                // the package name appended.
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    ("\n         " + title + "\n         " + currentVideo.source + "\n         " + resources.getString(
                        R.string.share_msg
                    ) + packageName + "\n         ").trimIndent()
                )
                intent.type = "text/plain"
                startActivity(intent)
            }
        })

        // Created only after parsing, so the adapter gets the complete related list in a single
        // pass.
        relatedAdapter = RelatedVideoAdapter(this, relatedVideos)
        relatedList.adapter = relatedAdapter
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Checks run in two stages. With no active network, AuthenticationActivity opens after 2000 ms
     * and this screen finishes. With a network but a false isOnline, the untranslated no-data
     * toast shows.
     */
    private fun sendRequest(jsObj: JsonObject) {
        if (isNetworkAvailable()) {
            if (NetworkUtil.isOnline(this)) {
                fetchDetails(RequestSigner.encodeBase64(jsObj.toString()))
            } else {
                showToast(getString(R.string.no_data))
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                val intent = Intent(this@ActivityVideoDetails, AuthenticationActivity::class.java)
                startActivity(intent)
                finish()
            }, 2000)
        }
    }


    /**
     * Sends the toolbar up arrow through onBackPressed so that the same fullscreen and
     * notification rules apply.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun setFullscreen(inFullscreen: Boolean) {
        this.inFullscreen = inFullscreen
    }

    /**
     * In both branches a fullscreen player is exited first. After that, a normal launch goes back
     * as usual, while a launch from a notification starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes, so the user lands in the app instead of leaving it.
     */
    override fun onBackPressed() {
        if (!fromNotification) {
            if (inFullscreen) {
                youTubePlayer!!.setFullscreen(false)
            } else {
                super.onBackPressed()
            }
        } else if (inFullscreen) {
            youTubePlayer!!.setFullscreen(false)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme setting chooses between two layouts, and both must define every id looked up
        // below.
        if (AppSettings.theme == "light") setContentView(R.layout.activity_video_detail_light) else setContentView(R.layout.activity_video_detail)

        uiHelper = NetworkUtil(this)
        uiHelper.setupWindow(window)

        relatedVideos = arrayListOf()
        videoList = arrayListOf()
        favouriteDb = FavouriteDatabase(this)
        recentDb = RecentDatabase(this)

        description = findViewById(R.id.expand_text_view2)
        titleView = findViewById(R.id.expandable_text)
        viewsView = findViewById(R.id.text_view_detail)
        mainLayout = findViewById(R.id.lay_main)
        progressBar = findViewById(R.id.progressBar)
        favLayout = findViewById(R.id.lay_fav)
        shareLayout = findViewById(R.id.lay_share)
        favIcon = findViewById(R.id.image_fav)


        fromNotification = intent.getBooleanExtra("isNotification", false)

        val requestSigner = RequestSigner()
        // The request body is the RequestSigner instance's fields serialized by Gson, plus
        // method_name and video_id; sendRequest passes its string form through
        // RequestSigner.encodeBase64.
        val message = Gson().toJsonTree(requestSigner) as JsonObject


        message.addProperty("method_name", "get_single_video")
        message.addProperty("video_id", AppSettings.videoId)

        // When isOnline is false, no request is sent and the screen keeps the state the layout
        // gave it.
        if (NetworkUtil.isOnline(this)) {
            sendRequest(message)
        }

        // relatedList is assigned after sendRequest. That is in time, because the response is
        // handled on the main thread, which cannot run until onCreate returns.
        val related: RecyclerView = findViewById(R.id.rv_video)
        related.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        related.setLayoutManager(layoutManager)
        related.setNestedScrollingEnabled(false)
        relatedList = related

    }
}
