/*
 * Shows a list of hadith entries fetched from a remote API, picking a light or dark layout from
 * AppSettings.theme. onCreate sets up a vertical RecyclerView with spacing and calls loadData,
 * which checks connectivity and builds a request body from a Gson-serialized RequestSigner plus a
 * language-dependent method_name. fetchHadiths posts that body on an IO coroutine, then returns to
 * the main thread so populateList can parse the JSON and attach a HadithAdapter. The loading
 * indicator is shown before the request and hidden after the list is populated.
 */
package com.braravia.hangmediapro.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.HadithAdapter
import app.auth.RequestSigner
import app.content.HadithItem
import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.hangtv.util.AppSettings
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration
import com.braravia.hangmediapro.hangtv.util.NetworkUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.wang.avi.AVLoadingIndicatorView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class HadithListActivity : AppCompatActivity() {

    /**
     * Filled by populateList and handed by reference to HadithAdapter; onCreate loads only once,
     * so it holds one response's entries.
     */
    private val hadiths = ArrayList<HadithItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact value "light" picks the light layout; any other value gets the dark one.
        if (AppSettings.theme == "light") {
            setContentView(R.layout.activity_hadith_list)
        } else {
            setContentView(R.layout.activity_hadith_list_dark)
        }
        val av: AVLoadingIndicatorView = findViewById(R.id.avHadith)

        val decoration = ItemOffsetDecoration(this, R.dimen.item_offset)
        val rv: RecyclerView = findViewById(R.id.rv_hadith)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.addItemDecoration(decoration)
        loadData(rv, av)
    }

    /**
     * The post runs on Dispatchers.IO, and the result goes back to Main because populateList sets
     * the adapter and may show toasts.
     */
    private fun fetchHadiths(requestBody: String, hadithRv: RecyclerView, av: AVLoadingIndicatorView) {
        av.smoothToShow()
        val url = "https://www.videoapp.example/app_videos/api.php"

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val hadithString = NetworkUtil.postRequest(url, requestBody)

                withContext(Dispatchers.Main) {
                    populateList(hadithString, hadithRv)
                    av.smoothToHide()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null or empty response shows the localized no-data toast. Otherwise the response must have
     * a top-level "MY_TUBE_APP" array whose objects all carry the six string keys.
     */
    private fun populateList(hadithString: String?, hadithRv: RecyclerView) {
        if (hadithString.isNullOrEmpty()) {
            val msg = if (AppSettings.language == "en") R.string.no_data_en else R.string.no_data
            showToast(getString(msg))
        } else {
            try {

                val jsonObject = JSONObject(hadithString)
                val hadithsArray = jsonObject.getJSONArray("MY_TUBE_APP")
                // An array of three objects gives i = 0, 1, 2. A missing key throws JSONException,
                // which skips the adapter assignment even if earlier entries were already added.
                for (i in 0 until hadithsArray.length()) {
                    val hadith = hadithsArray.getJSONObject(i)
                    hadiths.add(HadithItem(
                        hadith.getString("num"),
                        hadith.getString("title_id"),
                        hadith.getString("arabic"),
                        hadith.getString("translate_id"),
                        hadith.getString("syarh_id"),
                        hadith.getString("audio")
                    ))
                }
                hadithRv.adapter = HadithAdapter(this, hadiths)
            } catch (e: JSONException) {
                e.printStackTrace()
                showToast(getString(if (AppSettings.language == "en") R.string.no_data_en else R.string.no_data))
            }

        }
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return (networkInfo != null && networkInfo.isConnectedOrConnecting)
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * There are two connectivity gates: failing the local check shows a fixed English message,
     * while failing NetworkUtil.isOnline shows the no_data string.
     */
    private fun loadData(rv: RecyclerView, av: AVLoadingIndicatorView) {
        if (!isNetworkAvailable()) {
            showToast("Need An Internet Connection")
        } else {
            // The body holds RequestSigner's fields plus method_name: "en" selects get_hadith_en
            // and every other language selects get_hadith_id.
            val jsonObj: JsonObject = Gson().toJsonTree(RequestSigner()).asJsonObject
            if (AppSettings.language == "en") jsonObj.addProperty(
                "method_name",
                "get_hadith_en"
            )
            else jsonObj.addProperty(
                "method_name",
                "get_hadith_id"
            )

            if (NetworkUtil.isOnline(this)) {
                // The JSON text is encoded through RequestSigner.encodeBase64 before it is posted.
                val encodedBody: String = RequestSigner.encodeBase64(jsonObj.toString())
                fetchHadiths(encodedBody, rv, av)
            } else {
                showToast(getString(R.string.no_data))
            }
        }
    }

}
