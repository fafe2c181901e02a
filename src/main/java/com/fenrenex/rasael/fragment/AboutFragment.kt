/*
 * Shows an untitled about dialog with the app's version name and two links that open a browser
 * chooser. onCreateView makes this fragment the click listener for both link views and appends the
 * version to the label text from the layout. onClick then maps the clicked view's id to a URL
 * string resource for goToUrl.
 */
package com.fenrenex.rasael.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.fenrenex.rasael.R

class AboutFragment : DialogFragment(), View.OnClickListener {

    private var websiteTV: TextView? = null
    private var facebookTV: TextView? = null
    private var versionTV: TextView? = null

    /**
     * Read from the package manager on each access and left empty if the lookup throws
     * NameNotFoundException; activity!! requires the fragment to be attached.
     */
    private val appVersionName: String
        get() {
            var name = ""
            try {
                val manager = activity!!.packageManager
                val info = manager.getPackageInfo(activity!!.packageName, 0)
                name = info.versionName
            } catch (ignored: PackageManager.NameNotFoundException) {
            }

            return name
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // Must run before the dialog window gets its content, and dialog!! assumes the fragment is
        // being shown as a dialog rather than embedded.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.fragment_about,
                container, false)

        this.facebookTV = view.findViewById<TextView>(R.id.fenrenexFacebook)
        this.websiteTV = view.findViewById<TextView>(R.id.fenrenexWebsite)
        this.versionTV = view.findViewById<TextView>(R.id.aboutVersion)

        facebookTV!!.setOnClickListener(this)
        websiteTV!!.setOnClickListener(this)

        // Appends to the layout's own label text, so a label "Version" becomes "Version 1.2"; each
        // newly inflated view starts again from the layout text.
        versionTV!!.text = "${versionTV!!.text} $appVersionName"

        return view
    }

    override fun onClick(v: View) {
        // Clicks on any other id do nothing.
        when (v.id) {
            R.id.fenrenexFacebook -> goToUrl(resources.getString(R.string.face_url))
            R.id.fenrenexWebsite -> goToUrl(resources.getString(R.string.web_url))
        }
    }

    private fun goToUrl(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The chooser, titled from chooser_title, lets the user pick which app opens the link.
        startActivity(Intent.createChooser(browserIntent, getString(R.string.chooser_title)))
    }
}
