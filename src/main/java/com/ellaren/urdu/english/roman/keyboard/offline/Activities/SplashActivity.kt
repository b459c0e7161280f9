/*
 * Shows the splash screen, starts a consent-information update, copies a bundled dictionary
 * database into the app's database folder, applies and fetches remote configuration, and then
 * either finishes or reveals a start button. When the remote config task completes, its values are
 * written into AppPrefs and, when the device is online, an interstitial load is requested through
 * the companion's loadInterstitialIfOnline. After that, proceedAfterAdCheck either finishes or
 * calls scheduleNavigation. The start button's listener checks whether this package's keyboard is
 * enabled and set as the default, then opens MainActivity or EnableActivity, showing the
 * interstitial on taps whose count is 1 or a multiple of the stored interstitial frequency. State
 * is shared through the companion fields, the counters and flags of OnsignalNotify, and the
 * InterstitialHelper ad slot.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import ads.AdManager

import adloader.AdCallbackWrapper
import adloader.InterstitialHelper
import adloader.InterstitialLoadCallback

import adstate.AdState
import adstate.InterstitialListener

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ellaren.urdu.english.roman.keyboard.offline.R
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

import callbacks.AdDismissListener

import config.ActivateContinuation
import config.ApplySettingsTask
import config.ConfigSettings
import config.RemoteConfigProvider
import config.RemoteConfigWrapper

import consent.ConsentManager
import consent.ConsentStatus
import consent.ConsentTask

import consentparams.ConsentRequest

import database.DatabaseHelper

import dictionary.DictionaryLoader

import fetch.FetchCallable

import interstitial.InterstitialManager

import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

import listeners.ConsentUpdateListener
import app.keyboard.listeners.SplashListener
import app.keyboard.listeners.SplashRetryTask

import registry.AppRegistry

import storage.AppPrefs

import tasks.AsyncCalls

import util.AdsHandler

/**
 * Declared open, but onCreate is final, so a subclass cannot replace the startup sequence below.
 */
open class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate from ConsentManager, then read back with !! in the same method, so it is
         * non-null once any splash has been created.
         */
        @JvmField
        var consentStatus: ConsentStatus? = null
        /**
         * Once-only flag: getAndSet(true) in onCreate lets only the first splash to see false run
         * AdManager initialization, even if the activity is created again later.
         */
        @JvmField
        val appOpenAdShown = AtomicBoolean(false)

        /**
         * Creates the shared InterstitialManager in AdState on first use, then requests one
         * interstitial when ads are enabled, this activity has not shown one, the device is
         * connected, and InterstitialHelper holds neither an ad nor a load in flight. The result
         * goes to an InterstitialLoadCallback that wraps a SplashListener for this activity.
         */
        @JvmStatic
        fun loadInterstitialIfOnline(activityForAd: SplashActivity) {
            val prefs = activityForAd.prefs

            if (prefs.isAdsEnabled()) {
                val appContext = activityForAd.applicationContext
                // AdState.initialized keeps an existing manager from being replaced; with ads
                // disabled no manager is made at all.
                if (!AdState.initialized) {
                    AdState.instance = InterstitialManager(
                        appContext,
                        InterstitialListener(appContext)
                    )
                }
            }

            // The ads check is repeated so that a disabled state also skips the load, not only the
            // manager creation.
            if (!prefs.isAdsEnabled() || activityForAd.interstitialShown) return

            val adUnitId = activityForAd.resources.getString(R.string.splashInterstitialAd)

            val cm = activityForAd.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no active network; comparing with == true
            // turns that null into false.
            val isConnected = cm.activeNetworkInfo?.isConnected == true

            val listener = SplashListener(activityForAd)

            if (isConnected && InterstitialHelper.interstitialAd == null && !InterstitialHelper.isLoading) {
                // isLoading is set before the load call, so a second call made before the callback
                // arrives starts no duplicate load.
                InterstitialHelper.isLoading = true
                InterstitialAd.load(activityForAd, adUnitId, InterstitialHelper.adRequest, InterstitialLoadCallback(listener))
            }
        }

    }

    lateinit var appLogo: ImageView
    lateinit var databaseHelper: DatabaseHelper
    var splashDuration = 1000
    /**
     * Copied from AppPrefs in the start button listener; a value of 0 routes the tap to
     * EnableActivity.
     */
    var inputMethodStatus: Int = 0
    lateinit var oneSignalUtil: AdsHandler
    /**
     * When true, loadInterstitialIfOnline requests no further ad.
     */
    var interstitialShown = false
    lateinit var startButton: TextView
    lateinit var loadingLayout: LinearLayout
    /**
     * Set after the set-up path opens MainActivity and shows the ad. The other frequency branches
     * read it to choose MainActivity over EnableActivity, and the end of the listener clears it.
     */
    var mainActivityLaunched = false

    /**
     * Assigned in onCreate after the first database copy; the remote config completion,
     * loadInterstitialIfOnline and showInterstitialAd all read it.
     */
    lateinit var prefs: AppPrefs
    lateinit var remoteConfig: RemoteConfigWrapper
    final override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        supportActionBar!!.hide()

        val requestConfiguration = ConsentRequest.Builder()
        requestConfiguration.debug = false

        val params= ConsentRequest(requestConfiguration)
        val consentStatus = ConsentManager.getInstance(this).consentStatus
        SplashActivity.consentStatus = consentStatus
        val consentListener = ConsentUpdateListener(this)

        // request a consent information update in the background
        synchronized(consentStatus.lock) {
            consentStatus.requestInProgress = true
        }
        val consentHelper = consentStatus.helper
        // The update runs on the helper's executor, and its outcome goes to the
        // ConsentUpdateListener built for this activity.
        consentHelper.executor.execute(ConsentTask(consentHelper, this, params, consentListener))

        // canRequestAds is read at once, so it reflects the status as it stood before the update
        // just queued finishes.
        if (SplashActivity.consentStatus!!.canRequestAds()) {
            if (!appOpenAdShown.getAndSet(true)) {
                AdManager.getInstance().initialize(this, null)
            }
        }

        oneSignalUtil =  AdsHandler()

        Log.i("bannerAdCount", "bannerCount Splash : ${OnsignalNotify.keyboardShowCount}")

        appLogo = findViewById(R.id.ivAppLogo)
        val panelBottomToTop: LinearLayout = findViewById(R.id.rlPanelBottomToTop)
        val rlWholePanelLayout: RelativeLayout = findViewById(R.id.rlWholePanelLayout)
        startButton = findViewById(R.id.tvStartFromSplash)
        loadingLayout = findViewById(R.id.layout_loading)

        // copy database
        copyDatabaseFromAssets(this@SplashActivity)

        databaseHelper=DatabaseHelper(this)

        Log.i("checkActivity", "SpashActivity")

        val animation = AnimationUtils.loadAnimation(
            applicationContext, R.anim.blink
        )
        appLogo.startAnimation(animation)
        prefs = AppPrefs(this)

        val context = applicationContext
        val databaseName = "dictionary.db"
        val dbFile = context.getDatabasePath(databaseName)
        val dictionaryLoader = DictionaryLoader(this)

        // firebase remote config
        remoteConfig = AppRegistry.getInstance().get(RemoteConfigProvider::class.java).getDefault()

        // The settings carry a fetch interval of 1000. ApplySettingsTask applies them on the
        // config's own executor through AsyncCalls, so onCreate does not wait for them.
        val remoteConfigSettingsBuilder = ConfigSettings.Builder()
        remoteConfigSettingsBuilder.fetchInterval = 1000L
        val remoteConfigSettings = ConfigSettings(remoteConfigSettingsBuilder)

        AsyncCalls.call(remoteConfig.executor, ApplySettingsTask(remoteConfig, remoteConfigSettings))

        // With the file present, a stored databaseVersion other than 1 triggers a recopy. The
        // default is 1, and every successful copy in this method stores 1.
        if (dbFile.exists()) {
            val dbVersion: Int = AppPrefs.preferences.getInt("databaseVersion", 1)

            if (dbVersion != 1) {

                // Opens and closes the helper's database before the asset bytes are written over
                // the same path.
                databaseHelper.readableDatabase
                databaseHelper.close()

                // A failed copy stores no version, so the next launch tries again. The remote
                // config fetch and the start button listener below are still set up.
                if(!copyDatabaseFromAssets(this@SplashActivity))
                {
                    Log.i("databaseTrigger", "No Updation Required");
                }
                else
                {
                    Log.i("databaseTrigger", "Updated Database Copied");

                    prefs.editor.putInt("databaseVersion", 1)
                    prefs.editor.commit()
                }

            }
        }
        // A separate if rather than an else, so the file state is read again after the branch
        // above.
        if (!dbFile.exists()) {
            // Database doesn't exist, copy it from assets
            databaseHelper.readableDatabase
            databaseHelper.close()

            if(copyDatabaseFromAssets(this@SplashActivity)) {

                prefs.editor.putInt("databaseVersion", 1)
                prefs.editor.commit()
                Log.i("databaseTrigger", "New Database Copied");

            }

        }

        // fetch the remote config values, then activate them
        val fetchHandler = remoteConfig.fetchHandler
        // The chain runs the fetch with the stored minimum interval, then a success step, then
        // ActivateContinuation on the config's executor. The listener sees one task, so a failure
        // at any step takes the else branch.
        val minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.i)
        fetchHandler.e.b().continueWithTask(fetchHandler.c, FetchCallable(fetchHandler, minimumFetchInterval))
            .onSuccessTask(android.support.v4.media.c_2.q)
            .onSuccessTask(remoteConfig.executor, ActivateContinuation(remoteConfig))
            .addOnCompleteListener { task ->

            if (task.isSuccessful) {

                // Copies five activated remote values into AppPrefs under their own keys,
                // committing after each put so every value is written before the next one.
                prefs.editor.putBoolean("Cache_Ads", remoteConfig.getBoolean("Cache_Ads"))
                prefs.editor.commit()

                prefs.editor.putLong("bannerAdCount", remoteConfig.getLong("adKbBannerCount"))
                prefs.editor.commit()

                prefs.editor.putLong("adNetworkBanner", remoteConfig.getLong("adKbBannerAdNetwork"))
                prefs.editor.commit()

                prefs.editor.putLong("adNetworkAdaptiveBanner", remoteConfig.getLong("adNetworkAppAdaptiveBanner"))
                prefs.editor.commit()

                prefs.editor.putLong("interstitialAdCount", remoteConfig.getLong("adNetworkInterstitialAdCount"))
                prefs.editor.commit()

                Log.i("utilPref", "FirebaseAdaptive : ${remoteConfig.getLong("adNetworkAppAdaptiveBanner")} : BannerKeyboardAd : ${remoteConfig.getLong("adKbBannerAdNetwork")} : BannerkeyboardAdCount : ${remoteConfig.getLong("adKbBannerCount")} : AppOpenAd : ${remoteConfig.getBoolean("adNetworkAppOpenAd")} : InterCount : ${remoteConfig.getLong("adNetworkInterstitialAdCount")} : InterAdNetwork : ${remoteConfig.getLong("adNetworkInterstitialAd")}")
                Log.i("utilPref", "FirebaseAdaptive : ${prefs.getAdNetworkAdaptiveBanner()} : BannerKeyboardAd : ${prefs.getAdNetworkBanner()} : BannerkeyboardAdCount : ${prefs.getBannerAdCount()} : InterCount : ${prefs.getInterstitialAdFrequency()}")
                // The online interstitial request is made only on API 23 and above; on older
                // versions only proceedAfterAdCheck runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = cm.activeNetworkInfo

                    if (networkInfo != null && networkInfo.isConnected) {

                        // loadInterstitialIfOnline repeats its own connectivity and ads checks, so
                        // this outer check only narrows when it is called.
                        loadInterstitialIfOnline(this@SplashActivity)

                    }
                }
                // Called right after the load request is sent, without waiting for the ad to
                // arrive.
                proceedAfterAdCheck()
            } else {
                /* Data was not retrieved. */

                proceedAfterAdCheck()

                // On failure the values are the config's current ones, not freshly fetched ones.
                // Navigation runs first and the load is tried afterwards, the reverse of the
                // success order.
                Log.i("utilPref", "Else FirebaseAdaptive : ${remoteConfig.getLong("adNetworkAppAdaptiveBanner")} : BannerKeyboardAd : ${remoteConfig.getLong("adKbBannerAdNetwork")} : BannerkeyboardAdCount : ${remoteConfig.getLong("adKbBannerCount")} : AppOpenAd : ${remoteConfig.getBoolean("adNetworkAppOpenAd")} : InterCount : ${remoteConfig.getLong("adNetworkInterstitialAdCount")} : InterAdNetwork : ${remoteConfig.getLong("adNetworkInterstitialAd")}")
                Log.i("utilPref", "Else FirebaseAdaptive : ${prefs.getAdNetworkAdaptiveBanner()} : BannerKeyboardAd : ${prefs.getAdNetworkBanner()} : BannerkeyboardAdCount : ${prefs.getBannerAdCount()} : InterCount : ${prefs.getInterstitialAdFrequency()}")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = cm.activeNetworkInfo

                    if (networkInfo != null && networkInfo.isConnected) {

                        loadInterstitialIfOnline(this@SplashActivity)

                    }
                }
            }
        }


        startButton.setOnClickListener {

            // Incremented before any check, so the first tap sees 1, which the frequency test
            // below always treats as an ad tap.
            OnsignalNotify.launchCount++

            var checkSelectedInput = false

            val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val allInputMethods =
                imeManager.enabledInputMethodList

            // Marks the keyboard enabled when any enabled input method id contains this package
            // name, e.g. an id of the form package/.ServiceClass.
            for ( i in allInputMethods.indices)
            {
                Log.d("INPUT ID",allInputMethods[i].id.toString())
                if (allInputMethods[i].id.contains(
                        packageName
                    )
                ) {
                    checkSelectedInput = true
                }
            }
            if (checkSelectedInput) {

                // DEFAULT_INPUT_METHOD can be null or empty when no default is set; both cases
                // take the not-selected branch.
                val defaultInputMethod = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
                if (!TextUtils.isEmpty(defaultInputMethod) && defaultInputMethod!!
                        .contains("com.ellaren.urdu.english.roman.keyboard.offline")
                ) {
                    // prefs is rebuilt here before the stored status is read.
                    prefs = AppPrefs(this@SplashActivity)

                    inputMethodStatus = prefs.getInputMethodStatus()
                    Log.i("splashAdCheck", "checkSelectedInput")

                    // A stored status of 0 sends the user to EnableActivity; any other value goes
                    // to MainActivity, with the interstitial on the ad-gated launches.
                    if (inputMethodStatus != 0) {
                        Log.i("splashAdCheck", "lollipop LoadAd Activity")

                        if (AdState.enabled) {
                            // Worked example: with a frequency of 3, taps 1, 3, 6 and 9 pass the
                            // test and taps 2, 4 and 5 do not. getInterstitialAdFrequency must be
                            // non-zero here, because a Long remainder by zero throws
                            // ArithmeticException.
                            if (((OnsignalNotify.launchCount % prefs.getInterstitialAdFrequency()
                                    .toLong()) == 0L) || (OnsignalNotify.launchCount == 1)
                            ) {
                                // The keyboard is set up, so the main screen opens, and the
                                // interstitial is shown over it as at the end of this listener.
                                startActivity(
                                    Intent(applicationContext, MainActivity::class.java)
                                )

                                finish()
                                showInterstitialAd()
                                mainActivityLaunched = true
                            } else {
                                startActivity(Intent(applicationContext, MainActivity::class.java))
                                finish()
                            }

                        } else {
                            startActivity(Intent(applicationContext, MainActivity::class.java))
                            finish()
                        }
                        // Returns so that the shared finish and ad call at the end of the listener
                        // are skipped.
                        return@setOnClickListener
                    } else {
                        Log.i("splashAdCheck", "lollipop Enable Activity")
                        if (AdState.enabled) {
                            if (((OnsignalNotify.launchCount % prefs.getInterstitialAdFrequency()
                                    .toLong()) == 0L) || (OnsignalNotify.launchCount == 1)
                            ) {
                                // On an ad tap this starts an activity without finishing and falls
                                // through to the shared finish and interstitial at the end.
                                if (mainActivityLaunched) {
                                    startActivity(
                                        Intent(applicationContext, MainActivity::class.java)
                                    )
                                } else {
                                    startActivity(
                                        Intent(applicationContext, EnableActivity::class.java)
                                    )
                                }

                            } else {
                                // Taps that are not ad taps finish and return at once, with no
                                // interstitial.
                                startActivity(
                                    Intent(applicationContext, EnableActivity::class.java)
                                )
                                finish()
                                return@setOnClickListener
                            }

                        } else {
                            startActivity(Intent(applicationContext, EnableActivity::class.java))
                            finish()
                            return@setOnClickListener
                        }

                    }
                } else {
                    // The keyboard is enabled but is not the default; routing matches the
                    // stored-status-0 case.
                    Log.i("splashAdCheck", "else checkSelectedInput")
                    if (AdState.enabled) {
                        if (((OnsignalNotify.launchCount % prefs.getInterstitialAdFrequency()
                                .toLong()) == 0L) || (OnsignalNotify.launchCount == 1)
                        ) {
                            if (mainActivityLaunched) {
                                startActivity(
                                    Intent(applicationContext, MainActivity::class.java)
                                )
                            } else {
                                startActivity(
                                    Intent(applicationContext, EnableActivity::class.java)
                                )
                            }

                        } else {
                            startActivity(Intent(applicationContext, EnableActivity::class.java))
                            finish()
                            return@setOnClickListener
                        }

                    } else {
                        startActivity(Intent(applicationContext, EnableActivity::class.java))
                        finish()
                        return@setOnClickListener
                    }
                }
            } else {
                // No enabled input method belongs to this package; routing again matches the
                // stored-status-0 case.
                Log.i("splashAdCheck", "else Portion")

                if (AdState.enabled) {
                    if (((OnsignalNotify.launchCount % prefs.getInterstitialAdFrequency()
                            .toLong()) == 0L) || (OnsignalNotify.launchCount == 1)
                    ) {
                        if (mainActivityLaunched) {
                            startActivity(
                                Intent(applicationContext, MainActivity::class.java)
                            )
                        } else {
                            startActivity(
                                Intent(applicationContext, EnableActivity::class.java)
                            )
                        }

                    } else {
                        startActivity(Intent(applicationContext, EnableActivity::class.java))
                        finish()
                        return@setOnClickListener
                    }

                } else {
                    startActivity(Intent(applicationContext, EnableActivity::class.java))
                    finish()
                    return@setOnClickListener
                }
            }
            // Reached only from the frequency branches that start an activity without finishing
            // and returning. That is the stored-status-0, not-selected and not-enabled paths when
            // the frequency condition holds. The interstitial is shown here, after the next
            // activity has been started; the set-up path above shows it the same way.
            finish()

            showInterstitialAd()
            // Cleared so that a later tap on the same instance takes the EnableActivity route
            // again.
            mainActivityLaunched = false
        }
    }

    /**
     * Copies assets/dictionary.db over getDatabasePath("dictionary.db") in 1024-byte chunks and
     * returns true. Any exception, such as a missing asset or an unwritable path, is printed and
     * returns false. The target file may then hold only the bytes written before the failure.
     */
    fun copyDatabaseFromAssets(context: Context): Boolean {

        try {
            // Open the database file from the assets folder; use closes both streams, also when a
            // read or write throws
            val inputStream: InputStream = context.assets.open("dictionary.db")
            inputStream.use {

                // Create a new file in the app's databases folder
                val outputStream: OutputStream = FileOutputStream(
                    context.getDatabasePath("dictionary.db")
                )

                outputStream.use {
                    // Copy the file from the assets folder to the app's databases folder
                    val buffer =
                        ByteArray(1024)
                    var length: Int
                    // read returns -1 at the end of the stream, which ends the loop; only the
                    // count actually read is written, so a short final chunk is copied exactly.
                    while ((inputStream.read(buffer).also { length = it }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }

                    // Flush the output stream; use closes it
                    outputStream.flush()
                }
            }
            Log.i("MainActivityApp", "DB copied")

            return true

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * When notifClickedSplash is set, it is cleared and the activity finishes without scheduling
     * navigation, whatever notifClickedForAdmobAds holds; the two finishing branches differ only
     * in their log. Otherwise scheduleNavigation runs, and it resets both flags.
     */
    fun proceedAfterAdCheck() {
        Log.i("splashAdCheck", "OutSide")
        if (OnsignalNotify.notifClickedSplash && OnsignalNotify.notifClickedForAdmobAds) {

            OnsignalNotify.notifClickedSplash = false
                Log.i(
                    "splashAdCheck",
                    "oneSignalUtil.getNotifClickedSplash() && oneSignalUtil.getNotifClickedForAdmobAds()"
                )

                finish()
        } else if (OnsignalNotify.notifClickedSplash && !OnsignalNotify.notifClickedForAdmobAds) {

            OnsignalNotify.notifClickedSplash = false
                Log.i(
                    "splashAdCheck",
                    "oneSignalUtil.getNotifClickedSplash() && !oneSignalUtil.getNotifClickedForAdmobAds()"
                )

                finish()
        } else if (!OnsignalNotify.notifClickedSplash && OnsignalNotify.notifClickedForAdmobAds) {
                Log.i(
                    "splashAdCheck",
                    "!oneSignalUtil.getNotifClickedSplash() && oneSignalUtil.getNotifClickedForAdmobAds()"
                )
            scheduleNavigation()
        } else {
                Log.i("splashAdCheck", "Else moveToOtherActivity")
            scheduleNavigation()
        }
    }


    /**
     * Online, posts a SplashRetryTask for this activity after 1000 ms and returns; offline,
     * reveals the start button after 3000 ms. Handler() binds to the calling thread's Looper, so
     * this must run on a thread that has one, such as the main thread the task listener uses.
     */
    fun scheduleNavigation() {

        //reset
        OnsignalNotify.notifClickedSplash = false
        OnsignalNotify.notifClickedForAdmobAds = false

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo

        if (networkInfo != null && networkInfo.isConnected) {

    Handler().postDelayed(SplashRetryTask(this), 1000)

            return
        }

            Handler().postDelayed(object: Runnable {
                override fun run() {
                    showStartButton()
                }
            }, 3000L)


    }


    /**
     * Declares no members of its own; it is handed to AdCallbackWrapper as the full-screen content
     * callback for the interstitial.
     */
    class AdDismissCallback : AdDismissListener

    /**
     * Shows the ad held in InterstitialHelper with this activity as host, only when ads are
     * enabled and an ad is loaded; otherwise it does nothing. The listener calls it right after
     * finish().
     */
    fun showInterstitialAd() {

        if (prefs.isAdsEnabled()) {
            val dismissCallback = AdDismissCallback()

            val loadedAd = InterstitialHelper.interstitialAd
            if (loadedAd != null) {
                loadedAd.setFullScreenContentCallback(AdCallbackWrapper(dismissCallback))
                // The shared slot is read again with ?., so if it was emptied between the two
                // reads, nothing is shown.
                InterstitialHelper.interstitialAd?.show(this)
            }
        }
    }

    /**
     * Swaps the loading row for the start button. The button's listener is attached in onCreate,
     * so taps work as soon as it appears.
     */
    fun showStartButton() {
        // Set the layout_loading visibility to GONE
        loadingLayout.visibility = View.GONE

        // Set the startButton visibility to VISIBLE
        startButton.visibility = View.VISIBLE
    }
}
