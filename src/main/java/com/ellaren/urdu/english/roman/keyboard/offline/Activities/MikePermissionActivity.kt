/*
 * Asks the user for the microphone (RECORD_AUDIO) permission, saves the outcome in AppPrefs as a
 * mic permission state (1 when granted, 0 otherwise) and then moves on to MainActivity in a fresh
 * task. onCreate loads the prefs and wires the enable button, which either requests the permission
 * or, if it is already held, saves the state and forwards at once. onRequestPermissionsResult
 * handles request code 1: a grant forwards, a permanent denial opens a dialog with skip and
 * settings actions, and a plain denial saves 0 and forwards. onResume checks the permission again,
 * so returning with it granted goes straight to MainActivity.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.keyboard.listeners.PermissionSettingsListener
import app.keyboard.listeners.PermissionSkipListener
import com.ellaren.urdu.english.roman.keyboard.offline.R
import prefs.AppPrefs
import ads.InterstitialAds

/**
 * micPermissionState caches the stored state. openMainActivity receives this cached value, read in
 * onCreate or onResume, not the value saved just before the call.
 */
class MikePermissionActivity : AppCompatActivity() {
    lateinit var appBillingManager: AppPrefs
    var micPermissionState: Int=0
    lateinit var enableVoiceView: ImageView
    private  val mHandler = Handler()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mike_permission)
        supportActionBar!!.hide()
        enableVoiceView=findViewById(R.id.ivEnableVoice)
        appBillingManager = AppPrefs(this@MikePermissionActivity)
        // load() runs before the state is read on the next line, so the read sees the stored
        // value.
        appBillingManager.load()
        Log.i("checkActivity","Mike Permission Activity")
        micPermissionState =appBillingManager.getMicPermissionState()

        if (micPermissionState ==0&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val connectivityManager: ConnectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo?.isConnected == true) {
                if (appBillingManager.shouldShowAd()) {
                    Log.d("AdsInformation", "Call Admob Interstitial")
                }
            }
        }



        enableVoiceView.setOnClickListener{
            if (enableVoiceView.isEnabled){
                // While the button is disabled, further taps fail the isEnabled check above and do
                // nothing until the delayed runnable below turns it back on.
                enableVoiceView.isEnabled = false
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                    // Request code 1 is the only code onRequestPermissionsResult handles itself;
                    // any other code goes to the superclass.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                }
                else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    appBillingManager.setMicPermissionState(1)
                    Log.i("myAppBilling","myAppBilling second")
                    openMainActivity(micPermissionState)
                }
                // Re-enable the button after a short delay to ignore repeated taps
                Handler().postDelayed({
                    enableVoiceView.isEnabled = true
                }, 1500)

            }

        }

    }


    /**
     * A nonzero state starts MainActivity directly. A zero state shows an interstitial only when
     * InterstitialAds is enabled and the prefs allow an ad; otherwise it also just starts
     * MainActivity.
     */
    fun openMainActivity(i: Int) {
        if (i != 0) {
            Log.i("adShown","AdShown2")

            val intent = Intent(this@MikePermissionActivity, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes this activity's task, so pressing Back in
            // MainActivity does not return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else  if (InterstitialAds.isEnabled && appBillingManager.shouldShowAd()){

                val intent = Intent(this@MikePermissionActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
                // The ad is requested after startActivity and finish, with this finishing activity
                // passed as the context.
                InterstitialAds.showAd( this@MikePermissionActivity,  resources.getString(R.string.interstitialAd))

        } else{
                val intent = Intent(this@MikePermissionActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()





            }

    }


    /**
     * On Android 11 and later the app details screen opens only while the app lacks all-files
     * storage access, and it is started for a result with code 2000. On older versions it always
     * opens, without a result.
     */
    fun openAppDetailsSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {


            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.parse(String.format("package:%s", packageName))
                intent.data = uri
                startActivityForResult(intent, 2000)

            }
        } else {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(String.format("package:%s", packageName))))
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {


        when (requestCode) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated the same as a denial.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                appBillingManager.setMicPermissionState(1)
                Log.i("myAppBilling","myAppBilling second")
                openMainActivity(micPermissionState)


            }else{
                // After a denial, a false rationale flag means the system will no longer show the
                // permission prompt, so the user is pointed to settings instead.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){

                    val dialog = Dialog(this)
                    dialog.setCancelable(true)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    dialog.setContentView(R.layout.permissions_dialog)
                    dialog.show()
                    // findViewById on the dialog returns nullable views. The non-null assertions
                    // below require permissions_dialog to contain all three ids.
                    val tvCancel: TextView? =dialog.findViewById(R.id.tvCancel)
                    val tvSetting: TextView? =dialog.findViewById(R.id.tvSetting)
                    val tvMessage: TextView? = dialog.findViewById(R.id.tvMessage)
                    tvMessage!!.text = "Mic permission required for this feature!"
                    tvCancel!!.text = "Skip"
                    tvCancel.setOnClickListener(PermissionSkipListener(this,dialog))
                    tvSetting!!.setOnClickListener(PermissionSettingsListener(this,dialog))

                }
                else{
                    // A denial that can still be asked again saves state 0 and continues to
                    // MainActivity anyway.
                    appBillingManager.setMicPermissionState(0)
                Log.i("myAppBilling","myAppBilling third")
               openMainActivity(micPermissionState)
            }

}
            else -> super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        }
    }
    override fun onResume() {
        // The state is read again here because the activity may be resuming from settings, where
        // the permission could have changed.
        micPermissionState =appBillingManager.getMicPermissionState()
        // Since onResume also runs right after onCreate, a permission granted before launch
        // forwards to MainActivity without showing this screen's button.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            appBillingManager.setMicPermissionState(1)
            micPermissionState =appBillingManager.getMicPermissionState()
            Log.i("myAppBilling", "myAppBilling first")
            val intent = Intent(
                this@MikePermissionActivity,
                MainActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            finish()
        }
        super.onResume()

    }

}
