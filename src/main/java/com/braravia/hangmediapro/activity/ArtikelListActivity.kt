/*
 * Loads slider entries and then articles from a backend, showing the slider as an auto-scrolling
 * pager and the articles in a RecyclerView that a search field filters. Control runs in a chain:
 * onCreate starts SliderLoadTask, whose onPostExecute fills sliderList and calls loadArtikelData,
 * which installs the slider and then starts ArtikelLoadTask, which fills artikelList and builds
 * the list adapter. The slider entries are handed to AppSettings.sliderItems, and SliderAdapter
 * reads them from there. SliderLoadTask shows the progress bar and ArtikelLoadTask hides it, so
 * their visibility changes depend on this order.
 */
package com.braravia.hangmediapro.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.braravia.hangmediapro.R
import com.braravia.hangmediapro.hangtv.util.AppSettings
import com.braravia.hangmediapro.hangtv.util.EnchantedViewPager
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration
import com.braravia.hangmediapro.hangtv.util.NetworkUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso

import app.adapters.ArticleAdapter
import app.auth.RequestSigner
import app.content.ArticleItem
import app.news.SliderItem

import java.util.Locale

import me.relex.circleindicator.CircleIndicator

import org.json.JSONException
import org.json.JSONObject

/**
 * Shows a searchable list of articles with an auto-scrolling slider on top.
 */
class ArtikelListActivity : AppCompatActivity() {
    /**
     * Unfiltered source of articles: created in onCreate before the search watcher is attached,
     * filled by ArtikelLoadTask, and read by every search to build a filtered copy.
     */
    private var artikelList: ArrayList<ArticleItem>? = null

    private var adapter: ArticleAdapter? = null
    private var indicator: CircleIndicator? = null
    /**
     * Grows by one on each auto-scroll step and is reduced modulo the slide count, so it wraps:
     * with 3 slides, the values 0, 1, 2, 3 show pages 0, 1, 2, 0.
     */
    private var currentPage = 0
    private var sliderAdapter: SliderAdapter? = null
    private var layoutParent: RelativeLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * Filled only by SliderLoadTask; loadArtikelData publishes it to AppSettings.sliderItems only
     * when it holds at least one entry.
     */
    private val sliderList = ArrayList<SliderItem>()

    /**
     * Builds a new adapter over artikelList; until this runs, adapter is null and the search
     * watcher's safe call skips filtering.
     */
    private fun setupRecycler(rv: RecyclerView) {
        adapter = ArticleAdapter(this, artikelList)
        rv.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reached from both branches of the slider task's onPostExecute, so articles are requested
     * whether or not the slider loaded. The slider and its auto-scroll are set up only when
     * entries were parsed.
     */
    private fun loadArtikelData(rv: RecyclerView, slider: EnchantedViewPager) {
        if (sliderList.isNotEmpty()) {
            AppSettings.sliderItems = sliderList
            sliderAdapter = SliderAdapter()
            slider.adapter = sliderAdapter
            indicator!!.setViewPager(slider)
            startAutoScroll(slider)
        }

        // The request body is RequestSigner serialized by Gson plus a method_name that selects the
        // backend operation; the JSON string is base64-encoded before posting.
        val myJson = Gson().toJsonTree(RequestSigner()) as JsonObject
        myJson.addProperty("method_name", "get_artikel")
        val requestString = myJson.toString()

        if (NetworkUtil.isNetworkAvailable(this)) {
            val base64 = RequestSigner.encodeBase64(requestString)
            // Articles are requested only from here, after the slider response.
            ArtikelLoadTask(base64, rv).execute("https://api.app-backend.example/api.php")
        }
    }

    /**
     * Pages come from AppSettings.sliderItems rather than sliderList, so the page count and
     * content follow whatever that shared list holds.
     */
    private inner class SliderAdapter : PagerAdapter() {
        private val inflater : LayoutInflater = layoutInflater

        override fun instantiateItem(container: ViewGroup, pos: Int): Any {
            val v = inflater.inflate(R.layout.row_slider_artikel, container, false)
            val image = v.findViewById<ImageView>(R.id.imageArtikelSlider)
            val text = v.findViewById<TextView>(R.id.textSliderArtikel)
            val layout = v.findViewById<RelativeLayout>(R.id.rootLayoutArtikelSlider)
            // pos is within range because getCount reports the size of this same list.
            val slider = AppSettings.sliderItems[pos]
            text.text = slider.title
            val url = slider.image

            Picasso.get().load(url).into(image)

            // The tag joins a fixed prefix with the position, so page 2 is tagged
            // ENCHANTED_VIEWPAGER_POSITION2.
            v.tag = "ENCHANTED_VIEWPAGER_POSITION$pos"
            layout.setOnClickListener {
                // Tapping a slide records its id in AppSettings.articleId before opening
                // WebViewActivity with the slide's link under URL_KEY.
                AppSettings.articleId = slider.id
                val intent = Intent(this@ArtikelListActivity, WebViewActivity::class.java)
                intent.putExtra("URL_KEY", slider.link)
                startActivity(intent)
            }

            // The inflated view itself is returned as the page key, which is why isViewFromObject
            // compares the view with the key and destroyItem casts the key back to a View.
            container.addView(v, 0)
            return v
        }

        override fun destroyItem(container: ViewGroup, pos: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(v: View, obj: Any): Boolean {
            return v == obj
        }

        override fun getCount(): Int {
            return AppSettings.sliderItems.size
        }
    }

    /**
     * First step of the chain: hides the content and shows progress, posts the request off the
     * main thread, then parses the result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class SliderLoadTask(
            private val base64: String,
            private val rv: RecyclerView,
            private val slider: EnchantedViewPager
    ) : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar!!.visibility = View.VISIBLE
            layoutParent!!.visibility = View.GONE
        }

        override fun doInBackground(vararg params: String): String? {
            return NetworkUtil.postRequest(params[0], base64)
        }

        override fun onPostExecute(data: String?) {
            super.onPostExecute(data)
            val error = getString(R.string.no_data)

            // A null or empty response shows a toast; the articles are requested all the same.
            if (data == null || data.isEmpty()) {
                showToast(error)
                loadArtikelData(rv, slider)
            } else {
                try {
                    val jsonObj = JSONObject(data)
                    // A missing array or key throws JSONException and stops the loop; entries
                    // parsed before the failure stay in sliderList, the message is toasted, and
                    // articles still load below.
                    val sliderArray = jsonObj.getJSONArray("MY_TUBE_APP")

                    // looping through all slider items
                    val len = sliderArray.length()
                    for (i in 0 until len) {
                        val entry = sliderArray.getJSONObject(i)
                        val sliderItem = SliderItem()
                        sliderItem.id = entry.getString("id")
                        sliderItem.title = entry.getString("judul")
                        sliderItem.image = entry.getString("ilustrasi")
                        sliderItem.link = entry.getString("link")

                        sliderList.add(sliderItem)
                    }

                } catch (e: JSONException) {
                    Toast.makeText(this@ArtikelListActivity, e.message, Toast.LENGTH_LONG).show()
                }

                loadArtikelData(rv, slider)
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class ArtikelLoadTask(private val base64: String, private val rv: RecyclerView) : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String): String? {
            return NetworkUtil.postRequest(params[0], base64)
        }

        override fun onPostExecute(data: String?) {
            super.onPostExecute(data)
            progressBar!!.visibility = View.GONE
            layoutParent!!.visibility = View.VISIBLE
            val error = getString(R.string.no_data)

            // On an empty response no adapter is created, so typing in the search field has no
            // effect.
            if (data == null || data.isEmpty()) {
                showToast(error)
            } else {
                try {
                    val jsonObj = JSONObject(data)
                    val articleArray = jsonObj.getJSONArray("MY_TUBE_APP")

                    // looping through all articles
                    val len = articleArray.length()
                    for (i in 0 until len) {
                        val entry = articleArray.getJSONObject(i)
                        val id = entry.getString("id")
                        val name = entry.getString("judul")
                        val image = entry.getString("ilustrasi")
                        val link = entry.getString("link")

                        val article = ArticleItem(id, name, image, link)
                        artikelList!!.add(article)
                    }

                } catch (e: JSONException) {
                    // After a parse error the articles read so far are kept, and the list is still
                    // built from them.
                    e.printStackTrace()
                }

                setupRecycler(rv)
                // A search typed while the list was loading applies to the new adapter too.
                val edtCari = findViewById<EditText>(R.id.edtCariArtikel)
                // Setting the same text fires onTextChanged, which filters the adapter that
                // setupRecycler just created.
                edtCari.setText(edtCari.text)
            }
        }
    }

    /**
     * Each run moves to the next page and schedules the next run 2500 ms later. The chain stops
     * once the adapter is missing or empty, or when any exception is logged.
     */
    private fun startAutoScroll(slider: ViewPager) {
        val runnable = Runnable {
            try {
                // A null pager adapter throws here, and the catch below logs it and ends the
                // chain.
                if (sliderAdapter != null && slider.adapter!!.count > 0) {
                    val pos = currentPage % sliderAdapter!!.count
                    currentPage++

                    slider.currentItem = pos
                    startAutoScroll(slider)
                }

            } catch (e: Exception) {
                Log.e("TAG", "auto scroll pager error.", e)
            }
        }
        slider.postDelayed(runnable, 2500)
    }

    private fun setActionBarTitle(title: String) {
        if (supportActionBar != null) {
            supportActionBar!!.title = title
        }
    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "light" theme picks the light layout and any other value the default one; both must
        // contain every view id looked up below, since those results are used without null checks.
        setContentView(
            if (AppSettings.theme == "light")
                R.layout.activity_artikel_light
            else
                R.layout.activity_artikel_list
        )

        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundResource(R.color.transparent)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        setActionBarTitle("")
        val edtCari = findViewById<EditText>(R.id.edtCariArtikel)
        val rv = findViewById<RecyclerView>(R.id.rv_artikel)
        val slider: EnchantedViewPager = findViewById(R.id.viewPagerArtikel)
        progressBar = findViewById(R.id.progressBarArtikel)
        layoutParent = findViewById(R.id.layoutParent)
        indicator = findViewById(R.id.indicator_unselected_background)
        artikelList = ArrayList()

        val decoration = ItemOffsetDecoration(this, R.dimen.item_offset)

        edtCari.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Query and titles are both lower-cased with Locale.ROOT, so matching ignores
                // case: "Ber" matches "Berita Baru". An empty query matches every item.
                val query = s.toString().toLowerCase(Locale.ROOT)

                val list = ArrayList<ArticleItem>()
                for (item in artikelList!!) {
                    val name = item.judul.toLowerCase(Locale.ROOT)
                    if (name.contains(query))
                        list.add(item)
                }
                adapter?.updateItems(list)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = true
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.addItemDecoration(decoration)

        // get slider artikel
        val myJson = Gson().toJsonTree(RequestSigner()) as JsonObject
        myJson.addProperty("method_name", "get_slider_artikel")
        val sliderRequest = myJson.toString()

        if (NetworkUtil.isNetworkAvailable(this)) {
            val base64 = RequestSigner.encodeBase64(sliderRequest)
            // The task receives the RecyclerView and pager only to pass them on to loadArtikelData
            // once the slider response arrives.
            SliderLoadTask(base64, rv, slider).execute("https://api.app-backend.example/api.php")
        }

        slider.useScale()
        slider.removeAlpha()
    }
}
