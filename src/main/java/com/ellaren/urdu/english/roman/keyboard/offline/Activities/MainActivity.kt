/*
 * Runs the keyboard app's home screen. onCreate builds the views and dialogs, makes sure the
 * bundled quotes database is present at the recorded version, schedules a 10:00 next-day
 * notification alarm, and then shows a status whose id is kept in preferences. Every click goes to
 * one onClick dispatcher. For the settings, themes and editor buttons it counts clicks in
 * OnsignalNotify.launchCount, and on the first click and every adInterval-th click it stores a
 * destination key in a_2.r and goes through showInterstitialThenAction. The database copy has to
 * finish before loadSavedStatus, and interstitialAd has to be set before onClick or the onResume
 * timer uses it.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.a_2

import com.ellaren.urdu.english.roman.keyboard.offline.R
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify
import com.ellaren.urdu.english.roman.keyboard.offline.broadcastReceivers.NotificationReceiver

import i2.InterstitialAdLoader

import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import app.keyboard.listeners.FeedbackDialogListener
import app.keyboard.listeners.RateAppListener
import app.keyboard.listeners.RatingEmoji1Listener
import app.keyboard.listeners.RatingEmoji2Listener
import app.keyboard.listeners.RatingEmoji3Listener
import app.keyboard.listeners.RatingEmoji4Listener
import app.keyboard.listeners.RatingEmoji5Listener

import kotlin.system.exitProcess

import l2.FavouritesDao

import m2.AppPrefs
import m2.PrefsEditor

import o2.InterstitialAds

import t2.StatusDatabase

import u2.Analytics

import w2.StatusCategory
import w2.StatusDetail

/**
 * The activity is its own View.OnClickListener, so every view registered in onCreate ends up in
 * onClick, which branches on the view id.
 */
class MainActivity : AppCompatActivity(),View.OnClickListener {
    var setThemesButton: Button? = null
    var settingsButton: Button? = null
    var disableButton: Button? = null
    var shareButton: Button? = null
    var rateusButton: Button? = null
    var removeAdsButton: Button? = null
    var statustext: TextView? = null
    var statusdatetext: TextView? = null
    var lnUrduStatus: LinearLayout? = null
    var lnUrduEditor: LinearLayout? = null
    var ivImage_option_menu: ImageView? = null
    var ivIconAddToFavourite: ImageView? = null
    var ivShareText: ImageView? = null
    var ivCopyToClipBoard: ImageView? = null
    var rateusDialog: Dialog? = null
    var tvRateUs: TextView? = null
    var tvNo: TextView? = null
    var tvYes: TextView? = null
    lateinit var prefsManager: AppPrefs
    /**
     * Filled only from the "permission" extra in onCreate, and here it is only logged.
     */
    var voiceData: String? = null
    /**
     * 0 means ads have not been removed. It is read from prefs in onCreate and read again on each
     * onResume, and every ad branch checks it.
     */
    var removeAdState = 0
    /**
     * Taken from the "RmoveAdsKey" extra. A value of 1 makes the onResume timer offer the ad once,
     * and then it is reset to 0. A missing key leaves it at 0.
     */
    var removeAdFromKeyboard = 0
    var analytics: Analytics? = null
    var databaseHelper: StatusDatabase? = null
    var favoriteModel: FavouritesDao? = null
    var statusDetails: StatusDetail? = null
    var category: StatusCategory? = null
    var shareDialog: Dialog? = null
    var btnDialogOnlyText: LinearLayout? = null
    var btnDialogTextBg: LinearLayout? = null
    var dialogAboutUs: Dialog? = null
    var btnDialogAboutOk: Button? = null
    /**
     * Name of the category of the status on screen. showStatus sets it, and it is stored with a
     * favourite when one is added.
     */
    var status_category = ""
    /**
     * Reset to false each time showRateUsDialog builds a new rating dialog.
     */
    var rateUsSubmitted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()
        setThemesButton = findViewById(R.id.btnSetThemes)
        settingsButton = findViewById(R.id.btnSettings)
        disableButton = findViewById(R.id.btnDisable)
        shareButton = findViewById(R.id.btnShare)
        rateusButton = findViewById(R.id.btnRateUs)
        removeAdsButton = findViewById(R.id.btnNoAds)
        statustext = findViewById(R.id.tvStatus)
        statusdatetext = findViewById(R.id.tvStatusDate)
        lnUrduStatus = findViewById(R.id.lnUrduStatus)
        lnUrduEditor = findViewById(R.id.lnUrduEditor)
        ivImage_option_menu = findViewById(R.id.ivImageOptionMenu)
        ivIconAddToFavourite = findViewById(R.id.ivAddToFavourite)
        ivShareText = findViewById(R.id.ivShareText)
        ivCopyToClipBoard = findViewById(R.id.ivCopyToClipBoard)
        // The share dialog is built once here and reused. Its two options, plain text and text on
        // a background, are handled in onClick.
        shareDialog = Dialog(this@MainActivity)
        shareDialog!!.setCancelable(true)
        shareDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        shareDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        shareDialog!!.setContentView(R.layout.share_status_day_dialog)
        btnDialogOnlyText = shareDialog!!.findViewById(R.id.lnDialogOnlyText)
        btnDialogTextBg = shareDialog!!.findViewById(R.id.lnDialogTextBg)
        dialogAboutUs = Dialog(this@MainActivity)
        dialogAboutUs!!.setCancelable(true)
        dialogAboutUs!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAboutUs!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogAboutUs!!.setContentView(R.layout.about_dialog)
        btnDialogAboutOk = dialogAboutUs!!.findViewById(R.id.btnDialogAboutOk)
        // initialize runs before the first preference read below, which is adsRemovedState.
        prefsManager = AppPrefs(this)
        prefsManager.initialize()
        analytics = Analytics(this@MainActivity)
        voiceData = intent.getStringExtra("permission")
        Log.i("VoiceMike", "voice data : $voiceData")
        removeAdState = prefsManager.adsRemovedState()
        val extras = getIntent().extras
        // Without extras, removeAdFromKeyboard stays 0. Bundle.getInt also returns 0 when the key
        // is missing, so the timer in onResume only acts on an explicit 1.
        if (null != extras) {
            removeAdFromKeyboard = extras.getInt("RmoveAdsKey")
        }
        // This field dialog is the exit prompt with Yes, No and Rate Us. It is shown from
        // onBackPressed and is separate from the rating dialog that showRateUsDialog builds.
        rateusDialog = Dialog(this@MainActivity)
        rateusDialog!!.setCancelable(true)
        rateusDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        rateusDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rateusDialog!!.setContentView(R.layout.rate_dialog)
        tvNo = rateusDialog!!.findViewById(R.id.tvNo)
        tvYes = rateusDialog!!.findViewById(R.id.tvYes)
        tvRateUs = rateusDialog!!.findViewById(R.id.tvRateUs)
        databaseHelper = StatusDatabase(this@MainActivity)
        favoriteModel = FavouritesDao(this@MainActivity)
        setThemesButton!!.setOnClickListener(this@MainActivity)
        settingsButton!!.setOnClickListener(this@MainActivity)
        disableButton!!.setOnClickListener(this@MainActivity)
        shareButton!!.setOnClickListener(this@MainActivity)
        rateusButton!!.setOnClickListener(this@MainActivity)
        removeAdsButton!!.setOnClickListener(this@MainActivity)
        lnUrduEditor!!.setOnClickListener(this@MainActivity)
        lnUrduStatus!!.setOnClickListener(this@MainActivity)
        tvYes!!.setOnClickListener(this@MainActivity)
        tvNo!!.setOnClickListener(this@MainActivity)
        tvRateUs!!.setOnClickListener(this@MainActivity)
        ivCopyToClipBoard!!.setOnClickListener(this@MainActivity)
        ivShareText!!.setOnClickListener(this@MainActivity)
        ivIconAddToFavourite!!.setOnClickListener(this@MainActivity)
        btnDialogOnlyText!!.setOnClickListener(this@MainActivity)
        btnDialogTextBg!!.setOnClickListener(this@MainActivity)
        btnDialogAboutOk!!.setOnClickListener(this@MainActivity)
        statustext!!.setOnClickListener(this@MainActivity)
        // This check only runs on API 23 and later. With a connection and ads allowed it just
        // logs; nothing is loaded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val conMgr = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = conMgr.activeNetworkInfo

            if (netInfo != null && netInfo.isConnected) {
                if (prefsManager.shouldShowAds()) {
                    Log.d("AdsInformation", "Call Admob Interstitial")

                }
            }
        }
        // The option-menu icon has its own listener, so it never reaches onClick.
        ivImage_option_menu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPopup(v)
            }
        })
        // interstitialAd must be assigned before the btnNoAds click or the onResume timer
        // dereference it with !!.
        interstitialAd = InterstitialAdLoader(this@MainActivity)
        databaseHelper = StatusDatabase(this@MainActivity)
        val dbPath = applicationContext.getDatabasePath("Quotes_Database.db")
        // Version of the bundled database; a different stored version triggers a fresh copy
        val current_version = 5
        // Example: a database file exists with no stored version. The default 1 differs from 5, so
        // the asset is copied again and 5 is stored. A stored 5 skips the copy.
        if (dbPath.exists()) {
            val previous_version = AppPrefs.sharedPrefs.getInt("databaseVersionStatus", 1)
            if (current_version != previous_version) {
                // The helper's database is opened and closed before the copy, so the file is not
                // held open by the helper while it is overwritten.
                databaseHelper!!.readableDatabase.close()
                val success = copyDatabaseFromAssets(this@MainActivity)
                if (!success) {
                    databaseHelper!!.readableDatabase.close()
                    Log.i("databaseStatus", "No Updation Required")
                    // A failed copy ends onCreate here. The date, the alarms and the status are
                    // never set, and statusDetails stays null, which onResume checks before
                    // tinting the favourite icon.
                    return
                } else {
                    Log.i("databaseStatus", "Updated Database Copied")
                    prefsManager.editor.putInt("databaseVersionStatus", current_version)
                    prefsManager.editor.commit()
                }
            } else {
                Log.i("databaseStatus", "No Updation Required Else")
            }
        }
        // This runs after the version check. If that branch just copied, the file exists and this
        // is skipped. On a fresh install the version branch is skipped, and this copies the asset
        // and records version 5.
        if (!dbPath.exists()) {
            databaseHelper!!.readableDatabase.close()
            val copy_success = copyDatabaseFromAssets(this@MainActivity)
            if (copy_success) {
                prefsManager.editor.putInt("databaseVersionStatus", current_version)
                prefsManager.editor.commit()
                Log.i("databaseStatus", "New Database Copied")
            } else {
                databaseHelper!!.readableDatabase.close()
                return
            }
        }
        // currentDate formats today as yyyy-MM-dd.
        statusdatetext!!.text = currentDate
        var versionCode = 0
        val sharedPreferences = PrefsEditor(applicationContext)
        try {
            versionCode = sharedPreferences["versionCode", 0] as Int

            // A stored code of 0 (never saved) or any code other than the installed one schedules
            // the alarm. With the same version on the next launch this block is skipped.
            if (versionCode != packageManager.getPackageInfo(packageName, 0).versionCode) {
                // The trigger time is tomorrow at 10:00:00 local time. Milliseconds are left as
                // they were.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 10)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                val myIntent = Intent(applicationContext, NotificationReceiver::class.java)
                myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // API 31 (S) and later get a FLAG_MUTABLE intent. Older versions get FLAG_ONE_SHOT
                // with FLAG_IMMUTABLE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Both alarm blocks use request code 100 with the same receiver intent, so
                    // they produce the same PendingIntent identity. A second set replaces the
                    // earlier alarm instead of adding another.
                    notificationIntent = PendingIntent.getBroadcast(
                        applicationContext,
                        100,
                        myIntent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    notificationIntent =
                        PendingIntent.getBroadcast(applicationContext, 100, myIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                }
                val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                // The indexed assignment is Kotlin's set operator for AlarmManager.set(type,
                // triggerAtMillis, operation). RTC_WAKEUP uses wall-clock time and wakes the
                // device.
                alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = notificationIntent!!
                Log.i("notification", "" + calendar.timeInMillis)
                sharedPreferences.save()
                // Storing the installed versionCode is what keeps this block from running again
                // until the app version changes.
                sharedPreferences.put(
                    "versionCode",
                    packageManager.getPackageInfo(packageName, 0).versionCode
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // When notificationFlagSet is missing or false, the same next-day 10:00 alarm is scheduled
        // with the same request code, replacing any alarm set just above.
        val flagResult = sharedPreferences["notificationFlagSet", false] as Boolean
        if (!flagResult) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 10)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            val myIntent = Intent(applicationContext, NotificationReceiver::class.java)
            myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            notificationIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(applicationContext, 100, myIntent, PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getBroadcast(applicationContext, 100, myIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            }
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = notificationIntent!!
            Log.i("notification", "" + calendar.timeInMillis)
            sharedPreferences.save()
        }
        val sharedPrefsEditor = PrefsEditor(applicationContext)
        try {
            // If loading fails here, the error is swallowed and the status text stays empty.
            loadSavedStatus(sharedPrefsEditor)
        } catch (e: Exception) {
        }
    }

    /**
     * A stored wordID of 0 means no status has been picked. Then the status returned by
     * randomStatus is shown and its id saved. Otherwise that row is loaded by id. The method calls
     * itself again only after setting the id to 0, and that call takes the randomStatus branch
     * without querying by id.
     */
    fun loadSavedStatus(shared: PrefsEditor) {
        val wordID = shared["wordID", 0] as Int
        if (wordID == 0) {
            statusDetails = databaseHelper!!.randomStatus()
            category = databaseHelper!!.categoryFor(statusDetails!!.categoryId)
            shared.put("wordID", statusDetails!!.id)
            try {
                showStatus(statusDetails!!, category!!)
            } catch (e: Exception) {
            }
        } else {
            databaseHelper!!.openDatabase()
            // wordID is an Int, so the interpolated query only ever holds a number.
            val dbQuery = "SELECT * FROM status_detail where s_detail_id=$wordID"
            val cursor = databaseHelper!!.database!!.rawQuery(dbQuery, null)
            // A stored id that the database no longer holds (a newer copy dropped it) is cleared,
            // and a new status is picked as on a first launch.
            if (cursor.count == 0) {
                cursor.close()
                databaseHelper!!.closeDatabase()
                shared.put("wordID", 0)
                loadSavedStatus(shared)
                return
            }
            cursor.moveToFirst()
            // Columns are read by position (0 id, 1 category id, 2 title, 3 Urdu text, 4 English
            // text), so the table's column order must match. If several rows matched, the last one
            // would win.
            while (!cursor.isAfterLast) {
                Log.i(
                    "dataRow",
                    "status_info : " + cursor.getInt(0) + " : : " + cursor.getInt(1)
                            + " : : " + cursor.getString(2) + " : : " + cursor.getString(3) + " : : " + cursor.getString(4)
                )
                databaseHelper!!.currentDetail = StatusDetail()
                databaseHelper!!.currentDetail.id = cursor.getInt(0)
                databaseHelper!!.currentDetail.categoryId = cursor.getInt(1)
                databaseHelper!!.currentDetail.title = cursor.getString(2)
                databaseHelper!!.currentDetail.urduText = cursor.getString(3)
                databaseHelper!!.currentDetail.englishText = cursor.getString(4)
                cursor.moveToNext()
            }
            cursor.close()
            databaseHelper!!.closeDatabase()
            // The loaded row is published through databaseHelper.currentDetail and then copied
            // into this activity's statusDetails.
            statusDetails = databaseHelper!!.currentDetail
            category = databaseHelper!!.categoryFor(statusDetails!!.categoryId)
            showStatus(statusDetails!!, category!!)
        }
    }

    /**
     * Urdu text is preferred and English is used only when the Urdu text is empty. Example:
     * urduText "" and englishText "Hello" shows "Hello". It also records the category name used by
     * favourites.
     */
    fun showStatus(details: StatusDetail, category: StatusCategory) {
        Log.i(
            "statusOfDay",
            "UrduStatus : " + details.urduText + " : statusEnglish : " + details.englishText
        )
        status_category = category.name
        val status: String = if (details.urduText != "") {
            details.urduText
        } else {
            details.englishText
        }
        statustext!!.text = "" + status
    }

    /**
     * Sends a plain-text share through the system chooser. The store link is built from this app's
     * packageName.
     */
    fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareSubject = "Share Urdu Keyboard App"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
        val shareBody =
            "Hi i am using this keyboard for Writing Urdu and english \n \nhttps://play.google.com/store/apps/details?id=" + packageName
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Share using ..."))
    }

    /**
     * With ads allowed, it starts the activity named by a_2.r ("themes", "settings" or
     * "urduEditor") and then shows the interstitial for the interstitialAd string resource. Any
     * other key starts nothing but still shows the ad. If shouldShowAds returns false, neither an
     * activity nor an ad is started.
     */
    fun showInterstitialThenAction() {

        if (prefsManager.shouldShowAds()) {

                Log.i("myAdCheck","inside Ad Dismiss Admob : "+a_2.r)

                if (a_2.r == "themes") {
                    val themesIntent = Intent(this@MainActivity, KeyboardThemesActivity::class.java)
                    startActivity(themesIntent)
                } else if (a_2.r == "settings") {
                    val settingsIntent = Intent(this@MainActivity, SettingsActivity::class.java)
                    startActivity(settingsIntent)
                } else if (a_2.r == "urduEditor") {
                    val smsShare = Intent(this@MainActivity, StickerShareActivity::class.java)
                    startActivity(smsShare)
                }
                InterstitialAds.showAd(this@MainActivity, resources.getString(R.string.interstitialAd))
            }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSettings -> {
                // The count goes up before the check, so the first click gives 1 and takes the ad
                // path. The same counter is shared by themes, the editor and the exit dialog's No,
                // so the interval runs across all of them.
                ++OnsignalNotify.launchCount
                // Any nonzero removeAdState skips ads completely and opens the screen directly.
                if (removeAdState == 0) {
                    if (!InterstitialAds.enabled) {
                        val settingsIntent = Intent(this, SettingsActivity::class.java)
                        startActivity(settingsIntent)
                    } else {
                        // Example with adInterval 3: counts 1, 3, 6 and 9 take the ad path, and
                        // counts 2, 4, 5 and 7 open settings directly. launchCount is a Long,
                        // hence the 0L comparison.
                        if (OnsignalNotify.launchCount % prefsManager.adInterval() == 0L || OnsignalNotify.launchCount == 1) {
                            a_2.r = "settings"
                            showInterstitialThenAction()
                        } else {
                            val settingsIntent = Intent(this, SettingsActivity::class.java)
                            startActivity(settingsIntent)
                        }
                    }
                } else {
                    val settingsIntent = Intent(this, SettingsActivity::class.java)
                    startActivity(settingsIntent)
                }
                analytics!!.logEvent(
                    "MainActivity",
                    "Keyboard Main Screen",
                    "Settings Button Clicked"
                )
            }
            R.id.btnSetThemes -> {
                ++OnsignalNotify.launchCount
                if (removeAdState == 0) {
                    if (!InterstitialAds.enabled) {
                        val themesIntent = Intent(this, KeyboardThemesActivity::class.java)
                        startActivity(themesIntent)
                    } else {
                        if (OnsignalNotify.launchCount % prefsManager.adInterval() == 0L || OnsignalNotify.launchCount == 1) {
                            // The key must be stored before showInterstitialThenAction runs,
                            // because that method branches on it.
                            a_2.r = "themes"
                            showInterstitialThenAction()
                            Log.i("myAdCheck","inside BtnClicked : "+a_2.r)
                        }else {
                                val themesIntent =
                                    Intent(this, KeyboardThemesActivity::class.java)
                                startActivity(themesIntent)
                            }


                    }
                } else {
                    val themesIntent = Intent(this, KeyboardThemesActivity::class.java)
                    startActivity(themesIntent)
                }
                analytics!!.logEvent(
                    "MainActivity",
                    "Keyboard Main Screen",
                    "Themes Button Clicked"
                )
            }
            R.id.btnDisable -> {
                analytics!!.logEvent(
                    "MainActivity",
                    "Keyboard Main Screen",
                    "Disable Button Clicked"
                )
                // The picker is shown only when some enabled input method id contains this package
                // name. If this keyboard is not enabled, the tap only logs the analytics event.
                val imManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                val list = imManager.enabledInputMethodList
                var isEnable = false
                for (inputMethod in list) {
                    Log.d("INPUT ID", inputMethod.id.toString())
                    if (inputMethod.id.contains(this.packageName)) {
                        isEnable = true
                    }
                }
                if (isEnable) {
                    val imeManager = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imeManager.showInputMethodPicker()
                }
            }
            // The button is disabled for 1500 ms to absorb repeated taps. The no-argument Handler
            // posts on the current thread's looper, which is the main thread here.
            R.id.btnShare -> if (findViewById<View>(R.id.btnShare).isEnabled) {
                findViewById<View>(R.id.btnShare).isEnabled = false
                shareApp()
                val handler = Handler()
                val runnable = Runnable { findViewById<View>(R.id.btnShare).isEnabled = true }
                handler.postDelayed(runnable, 1500)
            }
            R.id.btnNoAds -> {
                // Same 1500 ms debounce as share. With ads not removed it shows the loaded
                // interstitial; otherwise it only shows a toast.
                if (findViewById<View>(R.id.btnNoAds).isEnabled) {
                    findViewById<View>(R.id.btnNoAds).isEnabled = false
                    if (removeAdState == 0) {
                        interstitialAd!!.showAd()
                    } else {
                        Toast.makeText(this@MainActivity, "Ads Already Removed", Toast.LENGTH_SHORT)
                            .show()
                    }
                    val handler = Handler()
                    val runnable = Runnable { findViewById<View>(R.id.btnNoAds).isEnabled = true }
                    handler.postDelayed(runnable, 1500)
                }
            }
            R.id.btnRateUs -> {
                analytics!!.logEvent(
                    "MainActivity",
                    "Keyboard Main Screen",
                    "Button Rate Us Clicked"
                )
                showRateUsDialog()
            }
            // Tapped inside the exit dialog: it opens the separate rating dialog and closes the
            // exit prompt.
            R.id.tvRateUs -> {
                a_2.r = ""
                showRateUsDialog()
                rateusDialog?.dismiss()
            }
            R.id.tvYes -> {
                a_2.r = ""
                // Ends the whole process with status 1 instead of finishing the activity.
                exitProcess(1)
            }
            R.id.tvNo -> {
                // Dismissing the exit prompt also advances the shared click counter, which moves
                // the next ad slot one click closer.
                ++OnsignalNotify.launchCount
                a_2.r = ""
                rateusDialog?.dismiss()
            }
            R.id.lnUrduStatus -> {
                val intent = Intent(this@MainActivity, UrduStatusActivity::class.java)
                startActivity(intent)
            }
            R.id.lnUrduEditor -> {
                ++OnsignalNotify.launchCount
                if (removeAdState == 0) {
                    if (!InterstitialAds.enabled) {
                        val smsShare = Intent(this, StickerShareActivity::class.java)
                        startActivity(smsShare)
                    } else {
                        if (OnsignalNotify.launchCount % prefsManager.adInterval() == 0L || OnsignalNotify.launchCount == 1) {
                            a_2.r = "urduEditor"
                            showInterstitialThenAction()
                        } else {
                            val smsShare = Intent(this, StickerShareActivity::class.java)
                            startActivity(smsShare)
                        }
                    }
                } else {
                    val smsShare = Intent(this, StickerShareActivity::class.java)
                    startActivity(smsShare)
                }
                analytics!!.logEvent(
                    "MainActivity",
                    "Keyboard Main Screen",
                    "Urdu Editor Button Clicked"
                )
            }
            // Needs a loaded statusDetails. A tap adds the status to favourites only when it is
            // not already there, and then tints the icon red. A second tap never removes it; it
            // keeps the icon red and shows a toast.
            R.id.ivAddToFavourite -> {
                a_2.r = ""
                val detailModel = statusDetails
                val categoriesString = status_category
                if (!favoriteModel!!.isFavourite(detailModel!!.id)) {
                    ivIconAddToFavourite!!.setColorFilter(
                        ContextCompat.getColor(
                            this@MainActivity,
                            R.color.red
                        ), PorterDuff.Mode.SRC_IN
                    )
                    favoriteModel!!.addFavourite(
                        detailModel.id, detailModel.categoryId,
                        categoriesString, detailModel.title, detailModel.urduText,
                        detailModel.englishText
                    )
                    Log.i(
                        "statusCategory",
                        "Data Added Detail id : " + detailModel.id + " : status title : " + categoriesString
                    )
                } else {
                    ivIconAddToFavourite!!.setColorFilter(
                        ContextCompat.getColor(
                            this@MainActivity,
                            R.color.red
                        ), PorterDuff.Mode.SRC_IN
                    )
                    Toast.makeText(
                        this@MainActivity,
                        "Already Added To Favourite",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i(
                        "statusCategory",
                        "Data Already Added Detail id : " + detailModel.id + " : status title : " + categoriesString
                    )
                }
                rateusDialog?.dismiss()
            }
            R.id.tvStatus -> {
                a_2.r = ""
                val intent = Intent(this@MainActivity, CategoryDetailActivity::class.java)
                // category and statusDetails come from the status load in onCreate. Both must be
                // set before the status text is tapped.
                intent.putExtra("statusName", category!!.name)
                intent.putExtra("category_id", category!!.id)
                intent.putExtra("status_detail_id", statusDetails!!.id)
                startActivity(intent)
            }
            R.id.ivCopyToClipBoard -> {
                a_2.r = ""
                val details = statusDetails
                // Uses the same Urdu-first choice as showStatus, so the copied text matches what
                // is on screen.
                val status: String = if (details!!.urduText != "") {
                    details.urduText
                } else {
                    details.englishText
                }
                val copyText = "" + status
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("", "$copyText")
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this@MainActivity, "Status Copied To Clipboard", Toast.LENGTH_SHORT)
                    .show()
                rateusDialog?.dismiss()
            }
            // Only opens the share dialog. Its two options are handled in the two branches below.
            R.id.ivShareText -> {
                a_2.r = ""
                shareDialog?.show()
            }
            R.id.lnDialogOnlyText -> {
                a_2.r = ""
                val status: String
                val details = statusDetails
                status = if (details!!.urduText != "") {
                    details.urduText
                } else {
                    details.englishText
                }
                val shareData = "" + status
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val shareSubject = "Status Of The Day"
                // The shared body is the status text, then a line about the app and the store link
                // built from packageName.
                val shareBody =
                    "$shareData\n\nShared using Urdu Keyboard App\n\nDownload Link : https://play.google.com/store/apps/details?id=$packageName"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(sharingIntent, "Share using ..."))
                shareDialog?.dismiss()
            }
            R.id.lnDialogTextBg -> {
                a_2.r = ""
                val details = statusDetails
                val status = if (details!!.urduText != "") {
                    details.urduText
                } else {
                    details.englishText
                }
                val shareData = "" + status
                // The chosen text is passed under the "statusTextShare" extra for
                // ShareImageActivity to render.
                val shareText = Intent(this@MainActivity, ShareImageActivity::class.java)
                shareText.putExtra("statusTextShare", shareData + "")
                startActivity(shareText)
                shareDialog?.dismiss()
            }
            R.id.btnDialogAboutOk -> {
                a_2.r = ""
                if (dialogAboutUs!!.isShowing) {
                    dialogAboutUs!!.dismiss()
                }
            }
        }
    }

    /**
     * i from 1 to 5 marks the first i icons selected and the rest unselected. For example, i = 3
     * selects icons 1 to 3 and clears 4 and 5. Any other i leaves the icons unchanged. The list
     * must hold at least five views in emoji order.
     */
    fun setEmojiSelection(i: Int, arrayList: List<ImageView>) {
        // drawableId is only a temporary for icons 3 to 5. Icons 1 and 2 are set directly.
        var drawableId = 0
        when (i) {
            1 -> {
                arrayList[0].setImageResource(R.drawable.emoji1_selected)
                arrayList[1].setImageResource(R.drawable.emoji2_unselected)
                drawableId = R.drawable.emoji3_unselected
                arrayList[2].setImageResource(drawableId)
                drawableId = R.drawable.emoji4_unselected
                arrayList[3].setImageResource(drawableId)
                drawableId = R.drawable.emoji5_unselected
                arrayList[4].setImageResource(drawableId)
            }
            2 -> {
                arrayList[0].setImageResource(R.drawable.emoji1_selected)
                arrayList[1].setImageResource(R.drawable.emoji2_selected)
                drawableId = R.drawable.emoji3_unselected
                arrayList[2].setImageResource(drawableId)
                drawableId = R.drawable.emoji4_unselected
                arrayList[3].setImageResource(drawableId)
                drawableId = R.drawable.emoji5_unselected
                arrayList[4].setImageResource(drawableId)
            }
            3 -> {
                arrayList[0].setImageResource(R.drawable.emoji1_selected)
                arrayList[1].setImageResource(R.drawable.emoji2_selected)
                drawableId = R.drawable.emoji3_selected
                arrayList[2].setImageResource(drawableId)
                drawableId = R.drawable.emoji4_unselected
                arrayList[3].setImageResource(drawableId)
                drawableId = R.drawable.emoji5_unselected
                arrayList[4].setImageResource(drawableId)
            }
            4 -> {
                arrayList[0].setImageResource(R.drawable.emoji1_selected)
                arrayList[1].setImageResource(R.drawable.emoji2_selected)
                drawableId = R.drawable.emoji3_selected
                arrayList[2].setImageResource(drawableId)
                drawableId = R.drawable.emoji4_selected
                arrayList[3].setImageResource(drawableId)
                drawableId = R.drawable.emoji5_unselected
                arrayList[4].setImageResource(drawableId)
            }
            5 -> {
                arrayList[0].setImageResource(R.drawable.emoji1_selected)
                arrayList[1].setImageResource(R.drawable.emoji2_selected)
                drawableId = R.drawable.emoji3_selected
                arrayList[2].setImageResource(drawableId)
                drawableId = R.drawable.emoji4_selected
                arrayList[3].setImageResource(drawableId)
                drawableId = R.drawable.emoji5_selected
                arrayList[4].setImageResource(drawableId)
            }
            else -> {
            }
        }
    }

    /**
     * The favourite check runs before super.onResume. With no status loaded in onCreate (a failed
     * database copy returns early), the icon stays white.
     */
    override fun onResume() {

        if (statusDetails != null && favoriteModel!!.isFavourite(statusDetails!!.id)) {
            ivIconAddToFavourite!!.setColorFilter(
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.red
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            ivIconAddToFavourite!!.setColorFilter(
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
        }
        // Read again on every resume, so a removal stored while another screen was in front is
        // used by the next click and by the timer below.
        removeAdState = prefsManager.adsRemovedState()
        Log.i("bannerAdCount", "bannerCount MainActivity : " + OnsignalNotify.keyboardShowCount)
        // This is a single 2000 ms delay; the 1000 ms ticks do nothing. Only onFinish acts, and
        // only when the launch extra asked for the ad.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if (removeAdFromKeyboard == 1) {
                    if (removeAdState == 0) {
                        interstitialAd!!.showAd()
                    } else {
                        Toast.makeText(
                            this@MainActivity,
                            "Ads Already Removed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Resetting to 0 makes later resumes skip the offer until another launch
                    // carries the extra.
                    removeAdFromKeyboard = 0
                }
            }
        }.start()
        super.onResume()
    }

    /**
     * A new formatter is built on each read. Locale.US keeps the digits and separators the same on
     * every device locale.
     */
    private val currentDate: String
        get() {
            val dateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return dateFormat.format(Date())
        }

    /**
     * Holds the PendingIntent from the most recent alarm scheduled in onCreate.
     */
    var notificationIntent: PendingIntent? = null

    // Copies the bundled quotes database from assets into the app's databases folder
    fun copyDatabaseFromAssets(context: Context?): Boolean {
        // Returns true only after the whole asset has been written. Any exception, such as a
        // missing asset, a null context hitting !!, or an I/O error, is printed and returns false.
        return try {
            val inputStream = context!!.assets.open("Quotes_Database.db")
            // use closes both streams, also when a read or write throws
            inputStream.use {
                val outFileName = context.getDatabasePath("Quotes_Database.db").path
                // FileOutputStream truncates an existing file, so an older database is fully
                // replaced rather than partly overwritten.
                val outputStream: OutputStream = FileOutputStream(outFileName)
                outputStream.use {
                    val buffer = ByteArray(1024)
                    var length: Int
                    // read returns -1 at the end of the stream, which ends the loop. Each write
                    // uses only the bytes actually read: a 2500-byte file is written as 1024, 1024
                    // and 452.
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                    outputStream.flush()
                }
            }
            Log.i("MainActivityApp", "DB copied")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Builds a new dialog on every call. tvSubmit starts disabled, and each emoji listener gets it
     * together with the five icons in order, which is the order setEmojiSelection indexes.
     */
    fun showRateUsDialog() {
        rateUsSubmitted = false
        // This local shadows the rateusDialog field, so the exit prompt held in the field is left
        // untouched.
        val rateusDialog = Dialog(this@MainActivity)
        rateusDialog.setCancelable(true)
        rateusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        rateusDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rateusDialog.setContentView(R.layout.rateus_dialog)
        rateusDialog.show()
        val tvSubmit = rateusDialog.findViewById<TextView>(R.id.tvSubmit)
        val tvFeedback = rateusDialog.findViewById<TextView>(R.id.tvFeedback)
        tvSubmit.isEnabled = false
        tvSubmit.setOnClickListener(RateAppListener(this, rateusDialog))
        tvFeedback.setOnClickListener(FeedbackDialogListener(this, rateusDialog))
        val imEmojiOne: ImageView = rateusDialog.findViewById(R.id.emoji_1)
        val imEmojiTwo: ImageView = rateusDialog.findViewById(R.id.emoji_2)
        val imEmojiThree: ImageView = rateusDialog.findViewById(R.id.emoji_3)
        val imEmojiFour: ImageView = rateusDialog.findViewById(R.id.emoji_4)
        val imEmojiFive: ImageView = rateusDialog.findViewById(R.id.emoji_5)
        val emojiList = ArrayList<ImageView>()
        emojiList.add(imEmojiOne)
        emojiList.add(imEmojiTwo)
        emojiList.add(imEmojiThree)
        emojiList.add(imEmojiFour)
        emojiList.add(imEmojiFive)
        imEmojiOne.setOnClickListener(RatingEmoji1Listener(this, tvSubmit, emojiList))
        imEmojiTwo.setOnClickListener(RatingEmoji2Listener(this, tvSubmit, emojiList))
        imEmojiThree.setOnClickListener(RatingEmoji3Listener(this, tvSubmit, emojiList))
        imEmojiFour.setOnClickListener(RatingEmoji4Listener(this, tvSubmit, emojiList))
        imEmojiFive.setOnClickListener(RatingEmoji5Listener(this, tvSubmit, emojiList))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back never finishes the activity; it shows the exit prompt, and leaving happens through its
     * Yes button.
     */
    override fun onBackPressed() {
        rateusDialog?.show()
    }

    override fun onDestroy() {
        Log.i("destroycalled", "destroy")
        super.onDestroy()
    }

    var interstitialAd: InterstitialAdLoader? = null

    /**
     * Uses reflection to find PopupMenu's "mPopup" field and call setForceShowIcon(true) on it. If
     * the field or method is missing, the exception is printed and the menu opens without icons.
     */
    fun showPopup(v: View) {
        val popup = PopupMenu(this, v)
        // Force the popup menu to show item icons through its hidden helper
        try {
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon",
                        Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popup.menuInflater.inflate(R.menu.keyboard_menu, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Items are matched by their visible title, so renaming a title in the menu
                // resource silently disables its branch. Every click returns true and is consumed.
                if (item.title == "Rate Us") {
                    analytics!!.logEvent(
                        "MainActivity",
                        "Keyboard Main Screen",
                        "Menu Rate Us Clicked"
                    )
                    showRateUsDialog()
                } else if (item.title == "Share App") {
                    analytics!!.logEvent(
                        "MainActivity",
                        "Keyboard Main Screen",
                        "ShareAppMenuClicked"
                    )
                    shareApp()
                } else if (item.title == "Privacy Policy") {
                    val intent = Intent(this@MainActivity, PrivacyPolicy::class.java)
                    startActivity(intent)
                }
                return true
            }
        })
        popup.show()
    }
}
