/*
 * Lets the user style a piece of text passed in through the intent, then shares a snapshot of it
 * as a JPEG image. onCreate wires three tabs to three control panels: a shadow slider, a row of
 * colour circles and a size slider, all of which restyle the same TextView. Tapping share first
 * checks the media or storage permission for the running API level. If the permission is held,
 * shareSnapshot captures the main layout into a bitmap, and shareBitmap writes that bitmap into a
 * new MediaStore image and opens a share chooser. Refused permission requests are counted in this
 * activity's preferences; after two refusals, a dialog can send the user to app settings. Both
 * back paths go through showAdAndFinish, which may show an interstitial before closing.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import app.status.ui.ColorCircleAdapter
import ads.InterstitialAds
import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellaren.urdu.english.roman.keyboard.offline.R
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify
import com.google.firebase.analytics.FirebaseAnalytics
import handlers.AdsHandler
import java.io.File
import app.keyboard.listeners.ShareImageLoadTask
import utils.AdLoader
import utils.AppPrefs
import utils.ColorSelectorAdapter

class ShareImageActivity : AppCompatActivity() {
    /**
     * Tab icons whose backgrounds selectTab swaps between pressed and unpressed drawables; the
     * three ...Select TextViews below are their labels, recoloured by the same method.
     */
    private lateinit var tvTextShadow: ImageView
    private lateinit var tvTextColour: ImageView
    private lateinit var tvTextInfo: ImageView
    private lateinit var tvTextShadowSelect: TextView
    private lateinit var tvTextColourSelect: TextView
    private lateinit var tvTextInfoSelect: TextView
    /**
     * Tab containers. Only tvShadow gets a click listener; the colour and info tabs react to
     * clicks on their icon views instead.
     */
    private lateinit var tvShadow: LinearLayout
    private lateinit var tvColour: LinearLayout
    private lateinit var tvInfo: LinearLayout
    private lateinit var tvShareImage: TextView
    /**
     * Supplies the ad type, ad id type, enabled flag and interval that decide whether banners and
     * interstitials load.
     */
    private lateinit var adManager: AppPrefs

    /**
     * Draws one circle per entry of colorResIds and marks the entry whose flag in selectedColors
     * is 1.
     */
    lateinit var colorCircleAdapter: ColorCircleAdapter
    lateinit var lnShadow: LinearLayout
    lateinit var lnTextSizeTextCategory: LinearLayout
    /**
     * Assigned in onCreate; shareSnapshot dereferences it with !!, so sharing must happen after
     * onCreate.
     */
    var LnMainLayoutImage: LinearLayout? = null
    lateinit var rvColorCircles: RecyclerView
    lateinit var tvTextSize : TextView
    /**
     * Six colours. A tapped circle's position indexes both this array and colorHexes, so the two
     * arrays must keep the same length and order.
     */
    var colorResIds = intArrayOf(
        R.color.share_Img_Activity_txt_grey,
        R.color.share_Img_Activity_txt_dark_grey,
        R.color.share_Img_Activity_txt_black,
        R.color.share_Img_Activity_txt_red,
        R.color.share_Img_Activity_txt_indigo,
        R.color.share_Img_Activity_txt_green
    )
    /**
     * One flag per colour, 1 for the selected circle and 0 for the rest. The adapter holds this
     * same list, so after the adapter is built the list is cleared and refilled in place, never
     * replaced.
     */
    var selectedColors: ArrayList<Int?> = ArrayList<Int?>()
    /**
     * Read from the "statusTextShare" extra; it stays null when the extra is absent, and the
     * string concatenation in onCreate then displays "null".
     */
    var statusText : String? = null

    //AdMob
    lateinit var adContainer : LinearLayout
    lateinit var adLoader: AdLoader
    lateinit var adsHandler: AdsHandler
    private var backArrow: ImageView? = null

    /**
     * Colour strings parsed with Color.parseColor when the circle at the same index is tapped.
     */
    var colorHexes = arrayOf(
        "",
        "",
        "",
        "",
        "",
        ""
    )

    /**
     * Sends system back through the same ad-and-finish path as the on-screen arrow.
     */
    override fun onBackPressed() {
        showAdAndFinish()
    }

    /**
     * Deletes any earlier profile.jpg in the private imageDir, although this method never writes
     * that file. It then inserts a new MediaStore image row, so every share adds another image.
     * The bitmap is written into that row as a quality-100 JPEG, and the row's URI is handed to an
     * ACTION_SEND chooser.
     */
    fun shareBitmap(bitmap: Bitmap): String {
        val internalDir = ContextWrapper(applicationContext).getDir("imageDir", MODE_PRIVATE)
        val mypath: File = File(internalDir, "profile.jpg")
        if (mypath.exists()) {
            mypath.delete()
        }
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "title")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            try {
                // A failure while writing is only printed, so the chooser still opens with the
                // inserted URI.
                contentResolver.openOutputStream(uri!!)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: Exception) {
                System.err.println(e.toString())
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share Image"))
        } catch (e: java.lang.Exception) {
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
        // Returns the private directory's path, not the shared image's location; shareSnapshot
        // ignores it.
        return internalDir.absolutePath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_share_image)
        supportActionBar!!.hide()
        adManager = AppPrefs(this@ShareImageActivity)

        FirebaseAnalytics.getInstance(this)
        adsHandler = AdsHandler()

        rvColorCircles = findViewById(R.id.rvColorCircles)
        tvTextSize = findViewById(R.id.tvTextSize)
        tvShareImage = findViewById(R.id.tvShareImage)
        lnShadow = findViewById(R.id.lnShadow)
        lnTextSizeTextCategory = findViewById(R.id.lnTextSizeTextCategory)

        tvTextShadow = findViewById(R.id.ivTextShadow)
        tvTextColour = findViewById(R.id.ivTextColour)
        tvTextInfo = findViewById(R.id.ivTextInfo)
        tvTextShadowSelect = findViewById(R.id.tvTextShadow)
        tvTextColourSelect = findViewById(R.id.tvTextColour)
        tvTextInfoSelect = findViewById(R.id.tvTextInfo)
        tvShadow = findViewById(R.id.lnTextShadow)
        tvColour = findViewById(R.id.lnTextColour)
        tvInfo = findViewById(R.id.lnTextInfo)
        LnMainLayoutImage = findViewById(R.id.lnMainLayoutImage)

        val skTextShadow = findViewById<View>(R.id.skTextShadow) as SeekBar
        val skTextSize = findViewById<View>(R.id.skTextSize) as SeekBar

        val tvWordEng = findViewById<View>(R.id.tvWordEng) as TextView
        backArrow = findViewById(R.id.ivBackArrow)

        adContainer = findViewById(R.id.lnAdaptiveBanner)

        adManager.getAdType()
        // Progress 0 paired with 16sp matches the size listener's base of progress + 16.
        skTextSize.progress = 0
        tvWordEng.textSize = 16f

        //AdMob Code
        val adType = adManager.getAdType()
        // Banner and interstitial set-up runs only for ad type 0. The connectivity check only logs
        // and loads nothing.
        if (adType == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo

                if (activeNetwork?.isConnected == true) {
                    //You are connected
                    if(adManager.isAdEnabled()){
                        Log.d("AdsInformation", "Call Admob Interstitial")
                    }
                }
            }

            //Get Ad Id type
            val adIdType = adManager.getAdIdType()
            if (adIdType == 1L) {
                // View.post queues the task on the container's message queue, so it runs after
                // onCreate rather than inline.
                adContainer.post(ShareImageLoadTask(this@ShareImageActivity))
            }
        }

        rvColorCircles.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        selectedColors = ArrayList()
        colorCircleAdapter = ColorCircleAdapter(colorResIds, selectedColors)
        rvColorCircles.adapter = colorCircleAdapter

        // Start with the text size tab selected
        selectTab(3)

        // Replaces the VM policy with one built with no detections enabled.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // The flags are filled after the adapter is created; the adapter sees them because it
        // shares this list.
        for (i in colorResIds.indices) {
            selectedColors.add(0)
        }
        // Marks the fifth circle as selected. Only the marker is set here; the text colour is left
        // as the layout defines it.
        selectedColors.set(4, 1)

        val extras = intent.extras
        if (extras != null) {
            statusText= extras.getString("statusTextShare")
        }
        tvWordEng.setText("" + statusText)

        // On API 33 and above only READ_MEDIA_IMAGES is checked; below that, both read and write
        // external storage must be granted. When a permission is missing, it is requested under
        // code 12345 and nothing is shared. The result handler never calls shareSnapshot, so the
        // user must tap again after granting.
        tvShareImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this@ShareImageActivity.applicationContext, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                        // Permission is denied, ask for it
                        ActivityCompat.requestPermissions(this@ShareImageActivity, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 12345)
                        return
                    } else {
                        shareSnapshot()
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this@ShareImageActivity.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this@ShareImageActivity.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        // Permission is denied, ask for it
                        this@ShareImageActivity.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE), 12345)
                        return
                    } else {
                        shareSnapshot()
                    }
                }
            }
        })

        backArrow?.setOnClickListener {
            showAdAndFinish()
        }
        skTextShadow.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Any nonzero progress gives a blur radius of 3 with the x and y offset equal to
                // progress. For example, progress 5 gives radius 3 and offset (5, 5). Progress 0
                // sets radius 0, which removes the shadow.
                val textShadow = if (progress != 0) 3f else 0f
                tvWordEng.setShadowLayer(textShadow, progress.toFloat(), progress.toFloat(), Color.parseColor(""))
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }

        })
        skTextSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                // Progress 9, for example, gives 25sp and the label "Text Size : 25".
                val textSize = progress + 16

                    tvWordEng.textSize = textSize.toFloat()
                tvTextSize.text = "Text Size : $textSize"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The max of 25 is applied only when a drag ends, so the first drag uses the
                // layout's max. Afterwards the range is 0–25, which gives 16–41sp.
                skTextSize.max = 25
            }

        })
        // ColorSelectorAdapter turns touches into item positions. Each pick resets every flag to
        // 0, sets the tapped one to 1, applies the matching colorHexes entry to the text and
        // redraws the circles. The position must lie within both colour arrays.
        rvColorCircles.addOnItemTouchListener(ColorSelectorAdapter(this,
            object : ColorSelectorAdapter.ColorPickListener {
                override fun onItemClick(position: Int) {
                    selectedColors.clear()
                    tvWordEng.setTextColor(Color.parseColor(colorHexes[position]))
                    for (i in colorResIds.indices) {
                        selectedColors.add(0)
                    }
                    selectedColors[position] = 1
                    colorCircleAdapter.notifyDataSetChanged()
                }
            }
        ))
        // Each tab shows its own panel, hides the other two and highlights itself: colour uses tab
        // 2, info uses tab 3 and shadow uses tab 1.
        tvTextColour.setOnClickListener {
            rvColorCircles.visibility = View.VISIBLE
            lnShadow.visibility = View.GONE
            lnTextSizeTextCategory.visibility = View.GONE
            selectTab(2)
        }
        tvTextInfo.setOnClickListener {
            rvColorCircles.visibility = View.GONE
            lnShadow.visibility = View.GONE
            lnTextSizeTextCategory.visibility = View.VISIBLE
            selectTab(3)
        }
        tvShadow.setOnClickListener {
            rvColorCircles.visibility = View.GONE
            lnShadow.visibility = View.VISIBLE
            lnTextSizeTextCategory.visibility = View.GONE
            selectTab(1)
        }
    }

    /**
     * Tab 1 highlights shadow and tab 2 highlights colour; any other value, such as the 3 used in
     * onCreate, highlights the info tab. The chosen tab gets its pressed drawable and a
     * colorPrimary label, and the other two get unpressed drawables and color_unselected labels.
     */
    private fun selectTab(tab: Int) {
        if (tab == 1) {
            tvTextShadow.setBackgroundResource(R.drawable.text_dictionary_shadow_press)
            tvTextColour.setBackgroundResource(R.drawable.text_dictionary_color_unpress)
            tvTextInfo.setBackgroundResource(R.drawable.text_dictionary_style_unpress)
            tvTextShadowSelect.setTextColor(resources.getColor(R.color.colorPrimary))
            tvTextColourSelect.setTextColor(resources.getColor(R.color.color_unselected))
            tvTextInfoSelect.setTextColor(resources.getColor(R.color.color_unselected))
        } else if (tab == 2) {
            tvTextShadow.setBackgroundResource(R.drawable.text_dictionary_shadow_unpress)
            tvTextColour.setBackgroundResource(R.drawable.text_dictionary_color_press)
            tvTextInfo.setBackgroundResource(R.drawable.text_dictionary_style_unpress)
            tvTextShadowSelect.setTextColor(resources.getColor(R.color.color_unselected))
            tvTextColourSelect.setTextColor(resources.getColor(R.color.colorPrimary))
            tvTextInfoSelect.setTextColor(resources.getColor(R.color.color_unselected))
        } else {
            tvTextShadow.setBackgroundResource(R.drawable.text_dictionary_shadow_unpress)
            tvTextColour.setBackgroundResource(R.drawable.text_dictionary_color_unpress)
            tvTextInfo.setBackgroundResource(R.drawable.text_dictionary_style_press)
            tvTextShadowSelect.setTextColor(resources.getColor(R.color.color_unselected))
            tvTextColourSelect.setTextColor(resources.getColor(R.color.color_unselected))
            tvTextInfoSelect.setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }

    /**
     * Increments the shared static OnsignalNotify.launchCount. An interstitial is shown on the
     * first count and on every multiple of the interval; with an interval of 3, it shows at counts
     * 1, 3, 6 and 9. The first-count check is needed because 1 % interval is 0 only when the
     * interval is 1. The interval must be nonzero, because a Long remainder by zero throws.
     * finish() runs whether or not an ad was shown.
     */
    private fun showAdAndFinish() {
        OnsignalNotify.launchCount++
        Log.i("", "InActivity splash : ${OnsignalNotify.notifClickedSplash} : admob : ${OnsignalNotify.notifClickedForAdmobAds}")

        if (InterstitialAds.isEnabled && (OnsignalNotify.launchCount % adManager.getAdInterval() == 0L || OnsignalNotify.launchCount == 1L)) {
            if (adManager.isAdEnabled()) {
                InterstitialAds.showInterstitial(this, this.resources.getString(R.string.interstitialAd))
            }
        }
        finish()
    }

    fun shareSnapshot() {
        // Destroying the cache before rebuilding it makes the capture reflect the current shadow,
        // colour and size rather than an earlier render.
        LnMainLayoutImage!!.destroyDrawingCache();
        LnMainLayoutImage!!.buildDrawingCache();
        val bitmap = Bitmap.createBitmap(LnMainLayoutImage!!.getDrawingCache())
        shareBitmap(bitmap);
    }

    override fun onResume() {
        super.onResume()
        Log.i("windowFocus", "onResume Called")
    }

    /**
     * Overridden with an empty body, so focus changes trigger nothing here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }


    /**
     * Reached only from the permission result, after at least two recorded refusals. The
     * transparent window background lets the dialog layout's own shape show. Cancel only dismisses
     * the dialog; Settings dismisses it and then opens the app's settings screen.
     */
    private fun showPermissionDialog() {
        val dialog = Dialog(this@ShareImageActivity)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.permissions_dialog)
        dialog.show()

        val tvCancel: TextView = dialog.findViewById(R.id.tvCancel)
        val tvSetting: TextView = dialog.findViewById(R.id.tvSetting)
        val tvMessage: TextView = dialog.findViewById(R.id.tvMessage)
        tvMessage.text = "Storage permission required for this feature!"
        tvCancel.setOnClickListener(DismissClickListener(dialog))
        tvSetting.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
                openAppSettings()
            }
        })
    }

    /**
     * On API 30 and above, the app-details screen opens only when the app is not an external
     * storage manager, and it is started for result with code 2000. Below API 30 the same screen
     * is opened with a plain startActivity.
     */
    private fun openAppSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse(String.format("package:%s", packageName))
                startActivityForResult(intent, 2000)
            }
        } else startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)
            )
        )
    }

    /**
     * A nested class, not an inner one, so it holds only the dialog it dismisses.
     */
    class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Code 12345 covers both permission requests made by the share button. Only the first result
     * is checked; on older APIs that is READ_EXTERNAL_STORAGE. An empty result array gives null,
     * which also counts as a refusal.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a refusal counts toward the settings dialog; a grant leaves the count as it is.
        if (requestCode == 12345 && grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
            val sh = getPreferences(MODE_PRIVATE)
            val editor = sh.edit()
            var restrictRequestCount = sh.getInt("", 0)

            // The first two refusals raise the stored count from 0 to 1 and then to 2. From the
            // third refusal on, the count stays at 2 and the dialog is considered instead.
            if (restrictRequestCount >= 2) {
                // Despite its name, this flag records whether the system would still show a
                // rationale. The dialog appears only when it is false, which on pre-R devices
                // means either permission no longer shows a rationale.
                var allGranted = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    allGranted = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android 11 and 12 the dialog is always shown
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        allGranted = true
                    }
                }

                if (!allGranted) {
                    showPermissionDialog()
                }
            } else {
                restrictRequestCount++
                editor.putInt("", restrictRequestCount)
                editor.apply()
            }
        }
    }

}
