/*
 * Guides the user through turning this input method on and making it the default, then hands off
 * to the mic-permission screen or the main screen. The first image opens the system input-method
 * settings and the second opens the system picker. On return, onResume and focus gain both
 * re-check isKeyboardEnabled and isDefaultKeyboard and show only the image for the next missing
 * step. Once both checks pass, a stored mic-permission value of 0 leads to MikePermissionActivity.
 * Any other value goes through proceedToMain, which decides whether an interstitial goes with the
 * jump to MainActivity.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.InterstitialAds
import app.common.AppPrefs
import com.ellaren.urdu.english.roman.keyboard.offline.R
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify

class EnableActivity : AppCompatActivity() {
    lateinit var enableKeyboardImage: ImageView
    lateinit var setKeyboardImage: ImageView

    lateinit var prefs: AppPrefs
    /**
     * Ads status from AppPrefs, read in onCreate and refreshed on each onResume; only 0 lets
     * proceedToMain consider an interstitial.
     */
    var savedCode : Int = 0
    /**
     * Cached result of prefs.getMicPermission(); 0 routes to MikePermissionActivity, any other
     * value to the main screen.
     */
    var micPermission : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enable)

        // Keeps any soft keyboard hidden when this screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        enableKeyboardImage = findViewById(R.id.ivEnableKeyboard)
        setKeyboardImage = findViewById(R.id.ivSetKeyboard)
        ProgressDialog(this)

        prefs = AppPrefs(this)
        savedCode = prefs.getAdsStatus()

        Log.i("checkActivity", "Enable Activity")

        enableKeyboardImage.setOnClickListener {
            // Nothing is read back from the result; when the user returns from settings, onResume
            // and the focus handler re-check whether the keyboard is now enabled and swap the
            // images.
            startActivityForResult(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0)
        }

        setKeyboardImage.setOnClickListener {
            // The system picker lists only enabled input methods, so the enable step has to come
            // first.
            if (isKeyboardEnabled()) {
                val imManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imManager.showInputMethodPicker()
            } else {
                Toast.makeText(this, "Please enable keyboard first.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Reads the current default input method id from secure settings; null or empty means none
         * is set and gives false. Any id containing the package string counts as a match, such as
         * one that starts with that package followed by a slash and a service class.
         */
        @JvmStatic
        fun isDefaultKeyboard(context: Context): Boolean {
            val curKeyboard = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            if (TextUtils.isEmpty(curKeyboard)) {
                return false
            }
            return curKeyboard.contains("com.ellaren.urdu.english.roman.keyboard.offline")
        }
    }

    /**
     * Checks each enabled input method and returns true if any id contains this app's packageName;
     * an empty list gives false. The loop does not stop at the first match, so every id is logged.
     */
    fun isKeyboardEnabled(): Boolean {
        var enable = false
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val list = mgr.enabledInputMethodList
        val N = list.size
        for (i in 0 until N) {
            val input = list[i]
            Log.d("INPUT ID", input.id.toString())
            val appId = packageName
            if (input.id.contains(appId)) {
                enable = true
            }
        }
        return enable
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, System.exit ends the whole process with status 1
        // instead of just closing this screen.
        System.exit(1)
    }

    // Opens the main screen; every few launches an interstitial is shown along with it
    fun proceedToMain(savedCode: Int) {
        // The counter lives on OnsignalNotify and the theme screen advances it too, so both
        // screens move the same count.
        OnsignalNotify.launchCount += 1
        if (savedCode == 0) {
            if (!InterstitialAds.adsEnabled) {
                startActivity(Intent(this, MainActivity::class.java))
            } else if (OnsignalNotify.launchCount % prefs.getInterstitialFrequency() == 0L || OnsignalNotify.launchCount == 1) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                if (prefs.isInterstitialEnabled()) {
                    InterstitialAds.showAd(
                        this@EnableActivity,
                        resources.getString(R.string.interstitialAd)
                    )
                }
                // Skips the trailing finish(), which was already called before the ad was
                // requested.
                return
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
        } else {
            Log.i("adShown", "AdShown2")
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Log.i("focus","Focus Changes")
        // Routes on focus gain only, and also from onResume; focus is lost to the picker, the ad
        // or the next screen.
        if (!hasFocus) {
            super.onWindowFocusChanged(hasFocus)
            return
        }
        if (isKeyboardEnabled()) {
            if (isDefaultKeyboard(this)) {
                enableKeyboardImage.visibility = View.GONE
                setKeyboardImage.visibility = View.GONE
                prefs = AppPrefs(this)
                micPermission = prefs.getMicPermission()


                Log.i("mikePermission", "Mike Permission : ${micPermission}")
                // finish() takes this screen off the back stack, so leaving the permission screen
                // does not come back here.
                if (micPermission == 0) {
                    startActivity(Intent(this, MikePermissionActivity::class.java))
                    finish()
                } else {
                    Log.i("checkActivity", "On Focus Direct to Enable Activity")
                    proceedToMain(savedCode)
                }

            } else {
                enableKeyboardImage.visibility = View.GONE
                setKeyboardImage.visibility = View.VISIBLE
            }
        } else {
            enableKeyboardImage.visibility = View.VISIBLE
            setKeyboardImage.visibility = View.GONE
        }
        super.onWindowFocusChanged(hasFocus)
    }


    override fun onResume() {
        Log.i("resume called","The resume Called")
        // Re-read on every resume so the routing below uses the current ads status.
        savedCode = prefs.getAdsStatus()

        if (savedCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val conMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = conMgr.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                if (prefs.isInterstitialEnabled()) {
                    Log.d("AdsInformation", "Call Admob Interstitial")
                }
            }
        }

        // Same three-way routing as onWindowFocusChanged, so the state is applied whether resume
        // or focus gain comes first after returning from settings.
        if (isKeyboardEnabled()) {
            if (isDefaultKeyboard(this)) {
                enableKeyboardImage.visibility = View.GONE
                setKeyboardImage.visibility = View.GONE
                prefs = AppPrefs(this)
                micPermission = prefs.getMicPermission()


                Log.i("mikePermission", "Resume Mike Permission : ${micPermission}")
                if (micPermission == 0) {
                    startActivity(Intent(this, MikePermissionActivity::class.java))
                    finish()
                } else {
                    proceedToMain(savedCode)
                }

            } else {
                enableKeyboardImage.visibility = View.GONE
                setKeyboardImage.visibility = View.VISIBLE
            }
        } else {
            enableKeyboardImage.visibility = View.VISIBLE
            setKeyboardImage.visibility = View.GONE
        }
        super.onResume()
    }

}
