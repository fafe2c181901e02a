/*
 * Shows the splash layout for SPLASH_WAIT_MILLIS (2.5 seconds), then opens CategoryListActivity
 * and finishes itself so that Back does not return to the splash.
 */
package com.fenrenex.rasael.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.fenrenex.rasael.R

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The Handler uses the looper of the thread running onCreate, the main thread, so the
        // delayed start runs on the UI thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                startActivity(Intent(this@SplashActivity, CategoryListActivity::class.java))
                finish()
            }
        }, SPLASH_WAIT_MILLIS)
    }

    companion object {
        const val SPLASH_WAIT_MILLIS = 2500L
    }
}
