/*
 * Base activity for the app's screens. onCreate takes the DAOs from the App's daoSession, loads
 * settings row 1 into Constants.settings and starts loading an interstitial ad that all activities
 * share. The overridden setContentView places the subclass layout inside a common frame, then sets
 * up the toolbar and the bottom banner, so toolbar can only be used after it runs.
 */
package com.fenrenex.rasael.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.fenrenex.rasael.App
import com.fenrenex.rasael.Constants
import com.fenrenex.rasael.R
import com.fenrenex.rasael.entity.ArticleDao
import com.fenrenex.rasael.entity.CategoryDao
import com.fenrenex.rasael.entity.SettingDao

open class CommonActivity: AppCompatActivity() {
    private lateinit var mAdView : AdView
    internal lateinit var settingDao: SettingDao
    internal lateinit var articleDao: ArticleDao
    internal lateinit var categoryDao: CategoryDao
    internal lateinit var toolbar: Toolbar
    /**
     * Subclasses override this to hide the up arrow; it is read once, while setContentView runs.
     */
    open var showBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).daoSession.apply {
            this@CommonActivity.settingDao = settingDao
            this@CommonActivity.articleDao = articleDao
            this@CommonActivity.categoryDao = categoryDao
        }
        Constants.settings = settingDao.loadByRowId(1)
        initInterstitial()
    }

    private fun initInterstitial() {
        // The ad is held in the companion object, so only the first activity created in the
        // process builds it and starts its load.
        if (interstitial == null) {
            interstitial = InterstitialAd(applicationContext).apply {
                adUnitId = getString(R.string.admob_interstitial_id)
            }
            interstitial!!.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * If the ad is ready, it is shown, and when the user closes it a new ad is requested for next
     * time before onClosed runs; if it is not ready, a fresh load is requested and onClosed runs
     * at once.
     */
    internal fun showInterstitial(onClosed: (() -> Unit)? = null) {
        interstitial?.apply {
            if (isLoaded) {
                show()
                adListener = object : AdListener() {
                    override fun onAdClosed() {
                        interstitial?.loadAd(AdRequest.Builder().build())
                        onClosed?.invoke()
                    }
                }
            } else {
                loadAd(AdRequest.Builder().build())
                onClosed?.invoke()
            }
        }
    }

    private fun initBannerAd() {
        mAdView = findViewById(R.id.main_ad)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // When a banner loads, main_wrapper gets bottom padding equal to the banner's height in
        // pixels, which reserves room for the banner.
        mAdView.adListener = object: AdListener() {
            override fun onAdLoaded() {
                val height = mAdView.adSize.getHeightInPixels(applicationContext)
                findViewById<LinearLayout>(R.id.main_wrapper).setPadding(0, 0, 0, height)
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Each subclass layout is inflated into main_container of activity_main; the toolbar and
        // banner are looked up only after this because they are part of activity_main.
        super.setContentView(R.layout.activity_main)
        layoutInflater.inflate(layoutResID, findViewById<FrameLayout>(R.id.main_container), true)
        prepareActionBar()
        initBannerAd()
    }

    private fun prepareActionBar() {
        toolbar = findViewById(R.id.main_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    companion object {
        internal var interstitial: InterstitialAd? = null
    }
}
