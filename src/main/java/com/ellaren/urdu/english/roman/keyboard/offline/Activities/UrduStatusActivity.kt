/*
 * Shows a grid of Urdu status categories and sends the user to CategoryDetailActivity for one
 * category, for the saved favourites, or for search results read straight from the status_detail
 * table. onCreate builds the category list, binds it to the grid through StatusCategoryAdapter,
 * and wires the grid, favourites, search and menu clicks. Grid taps and favourites taps share
 * OnsignalNotify.launchCount. When purchaseState is 0, that count decides whether a tap goes
 * through openWithInterstitial or opens the screen directly. The companion helpers read
 * selectedIndex, launchType and statusList from the activity, so those fields must be set before
 * either helper is called.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import com.ellaren.urdu.english.roman.keyboard.offline.R
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify

import app.status.ui.StatusCategoryAdapter
import ads.InterstitialAds
import catalog.StatusCatalog
import database.StatusDatabase
import favourites.FavouritesDao
import handlers.AdsHandler
import listeners.StatusActionListener
import models.StatusCategory
import models.StatusDetail
import prefs.AppPrefs
import tracking.Analytics

class UrduStatusActivity : AppCompatActivity() {

    /**
     * Preference source for the purchase status, the ads switch and the interstitial frequency.
     */
    lateinit var adConfig: AppPrefs
    lateinit var statusGrid: GridView
    lateinit var searchIcon: ImageView
    lateinit var optionMenuIcon: ImageView
    lateinit var searchField: EditText
    lateinit var aboutDialog: Dialog
    /**
     * Backing list of the grid. Its order defines the positions passed to onItemClick and stored
     * in selectedIndex.
     */
    lateinit var statusList: ArrayList<StatusCategory>
    lateinit var analytics: Analytics
    lateinit var adsHandler: AdsHandler
    /**
     * A value of 0 sends taps through the interstitial checks, and any other value opens screens
     * directly. It is re-read in onResume.
     */
    var purchaseState = 0
    lateinit var favourites: FavouritesDao
    var hasFavourites = false
    /**
     * Tap guard for the grid. A tap clears it and it is set back one second later, so further taps
     * within that second are ignored.
     */
    var canOpen = true
    lateinit var favouriteButton: LinearLayout
    /**
     * Index into statusList of the last tapped category, which openCategoryDetail and
     * openWithInterstitial read.
     */
    var selectedIndex = DEFAULT_POSITION
    /**
     * Tells openWithInterstitial which screen to open, "status" or "favourites". With any other
     * value that method opens no screen.
     */
    var launchType = ""

    override fun onBackPressed() {
        Log.i("MyAdsHandler", "InActivity splash : " + OnsignalNotify.notifClickedSplash + " : admob : " + OnsignalNotify.notifClickedForAdmobAds)
        // When the app was entered from a notification meant for ads, both notification flags are
        // reset and MainActivity starts in a fresh task. FLAG_ACTIVITY_CLEAR_TASK removes this
        // activity along with the rest of the old task. Otherwise the activity just finishes.
        if (OnsignalNotify.notifClickedForAdmobAds) {
            OnsignalNotify.notifClickedSplash = false
            OnsignalNotify.notifClickedForAdmobAds = false
            val mainActivityIntent = Intent(this@UrduStatusActivity,MainActivity::class.java)
            mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mainActivityIntent)
        }else{
            finish()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_urdu_status)
        supportActionBar!!.hide()
        adsHandler = AdsHandler()
        adConfig = AppPrefs(this)
        analytics = Analytics(this)
        purchaseState = adConfig.purchaseStatus()
        /* for initial interstitial */
        if (purchaseState == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val connManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo: NetworkInfo? = connManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isConnected) {
                    if (adConfig.isAdsEnabled()) {
                        Log.d("AdsInformation", "Call Admob Interstitial")
                    }

                }
            }
        }

        /* back arrow layout */
        findViewById<View>(R.id.ivBackArrow).setOnClickListener {
            onBackPressed()
        }
        /* getting ids */
        statusGrid = findViewById<GridView>(R.id.simpleGridView)
        searchIcon = findViewById<ImageView>(R.id.ivSearch)
        optionMenuIcon = findViewById<ImageView>(R.id.ivImageOptionMenu)
        favouriteButton = findViewById<LinearLayout>(R.id.btnFavouriteStatus)
        searchField = findViewById<EditText>(R.id.edSearch)
        /* setup arraylist */
        statusList = ArrayList()
        /* setting up database */
        StatusDatabase(this)
        /* setting up favorites list db */
        favourites = FavouritesDao(this)
        /* search anim loaded */
        val blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink)

        searchIcon.startAnimation(blinkAnimation)
        /* status categories */
        StatusCatalog.addCategory("پیار", R.drawable.love_status_icon, 1, statusList)
        // Each entry gives a label, a grid icon and the category id that is later sent as
        // category_id. The call order sets grid positions, so reordering changes which category a
        // position opens but not the id sent with it.
        StatusCatalog.addCategory("دوستی", R.drawable.friendship_status_icon, 27, statusList)
        StatusCatalog.addCategory("عشق", R.drawable.lovely_status_icon, 14, statusList)
        StatusCatalog.addCategory("اسلامک", R.drawable.islamic_status_icon, 33, statusList)
        StatusCatalog.addCategory("مضحکہ خیز", R.drawable.funny_status_icon, 6, statusList)
        StatusCatalog.addCategory("ارطغرل", R.drawable.ertugul_status_icon, 40, statusList)
        StatusCatalog.addCategory("بےوفا", R.drawable.bewafa_status_icon, 2, statusList)
        StatusCatalog.addCategory("ملک", R.drawable.country_status_icon, 39, statusList)
        StatusCatalog.addCategory("\u0639\u06cc\u062f", R.drawable.eid_status_icon, 12, statusList)
        StatusCatalog.addCategory("ماں باپ", R.drawable.mom_dad_status_icon, 7, statusList)
        StatusCatalog.addCategory("سالگرہ", R.drawable.birthday_status_icon, 25, statusList)
        StatusCatalog.addCategory("پنجابی", R.drawable.punjabi_status_icon, 32, statusList)
        StatusCatalog.addCategory("دھوکہ", R.drawable.status_dhoka, 3, statusList)
        StatusCatalog.addCategory("\u062c\u062f\u0627\u06cc", R.drawable.status_separation, 4, statusList)
        StatusCatalog.addCategory("زمانہ", R.drawable.status_zamana_icon, 5, statusList)
        StatusCatalog.addCategory("سنجیدہ", R.drawable.status_sanjeeda, 8, statusList)
        StatusCatalog.addCategory("صبح", R.drawable.status_morning, 9, statusList)
        StatusCatalog.addCategory("روٹھنا", R.drawable.status_rootna, 10, statusList)
        StatusCatalog.addCategory("دکھی", R.drawable.sad_status_icon, 28, statusList)
        StatusCatalog.addCategory("نفرت", R.drawable.hate_status_icon, 37, statusList)
        StatusCatalog.addCategory("دل", R.drawable.heart_status_icon, 29, statusList)
        StatusCatalog.addCategory("بارش", R.drawable.rain_status_icon, 19, statusList)
        StatusCatalog.addCategory("خوبصورتی", R.drawable.beautiful_status_icon, 26, statusList)
        // Built with the StatusCategory constructor and appended after the catalog entries, so it
        // takes the last grid position.
        statusList.add(StatusCategory("درد", R.drawable.pain_status_icon, 16))

        /* adapter */
        val adapter = StatusCategoryAdapter(this, statusList)
        statusGrid.adapter = adapter
        /* fetching saved value */
        purchaseState = adConfig.purchaseStatus()

        /* setting up about  dialog layout */
        aboutDialog = Dialog(this)
        // The dialog can be closed with back or an outside touch. It has no title bar, and its
        // transparent window background leaves only the about_dialog layout's own background
        // visible.
        aboutDialog.setCancelable(true)
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aboutDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        /* setting up custom dialog layout */
        aboutDialog.setContentView(R.layout.about_dialog)
        val btnOk: Button = aboutDialog.findViewById(R.id.btnDialogAboutOk)

        /* custom listener for the grid */
        adapter.clickListener = object : StatusActionListener {
            // The guard, the launch count and the stored position are all handled before any
            // branch, because both openers read selectedIndex.
            override fun onItemClick(position: Int) {
                if (canOpen) {
                    canOpen = false
                    OnsignalNotify.launchCount++
                    selectedIndex = position
                    if (purchaseState == 0) {
                        // Without a loaded interstitial, the category opens directly whatever the
                        // count is.
                        if (!InterstitialAds.isLoaded) {
                            openCategoryDetail(this@UrduStatusActivity)
                        } else if (OnsignalNotify.launchCount % adConfig.interstitialFrequency() == 0L || OnsignalNotify.launchCount == 1) {
                            launchType = "status"
                            openWithInterstitial(this@UrduStatusActivity)
                        } else {
                            openCategoryDetail(this@UrduStatusActivity)
                        }
                    } else {
                        Log.i(
                            "myInterstitisl",
                            "not loaded billing purchased : " + purchaseState + " shown"
                        )
                        openCategoryDetail(this@UrduStatusActivity)
                    }
                    // Logged for every accepted tap after the screen has been started, using the
                    // name at selectedIndex.
                    analytics.logEvent("UrduStatusActivity", "Urdu Status Activity Shown", "StatusCategory" + statusList[selectedIndex].name)
                    // Handler() is tied to the main looper here, so canOpen is restored on the UI
                    // thread after 1000 ms.
                    Handler().postDelayed({
                        canOpen = true
                    }, 1000)

                }
            }

            override fun onStatusAction(
                type: Int,
                detailId: Int,
                categoryId: Int,
                categoryName: String,
                roman: String,
                urdu: String,
                authorName: String,
            ) {
            }
        }
        /* listener for  dialog */
        btnOk.setOnClickListener {
            // Dismisses the dialog only when it is showing.
            if (aboutDialog.isShowing) {
                aboutDialog.dismiss()
            }
        }
        optionMenuIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPopup(v)
            }
        })
        favouriteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                analytics.logEvent("UrduStatusActivity", "Urdu Status Activity Shown", "Button Favourite Status Clicked")
                // The count goes up before the favourites check, so a tap with no favourites still
                // advances the shared cycle. The favourites list is re-read on every tap, so
                // changes made in other screens are seen.
                OnsignalNotify.launchCount++
                hasFavourites = favourites.getAllFavourites().size > 0
                if (hasFavourites) {
                    val intent: Intent
                    if (purchaseState == 0) {
                        if (!InterstitialAds.isLoaded) {
                            intent =
                                Intent(this@UrduStatusActivity, CategoryDetailActivity::class.java)
                        } else if (OnsignalNotify.launchCount % adConfig.interstitialFrequency() == 0L || OnsignalNotify.launchCount == 1) {
                            launchType = "favourites"
                            openWithInterstitial(this@UrduStatusActivity)
                            // openWithInterstitial has already started the favourites screen, so
                            // returning here keeps it from being started twice.
                            return
                        } else {
                            intent =
                                Intent(this@UrduStatusActivity, CategoryDetailActivity::class.java)
                        }
                    } else {
                        intent = Intent(this@UrduStatusActivity, CategoryDetailActivity::class.java)
                    }
                    // The favourites screen is requested by the statusName extra alone, with no
                    // category_id.
                    intent.putExtra("statusName", "Favourites")
                    startActivity(intent)
                } else {
                    Toast.makeText(this@UrduStatusActivity, "Favourite Post Not Available", Toast.LENGTH_SHORT).show()
                }
            }
        })
        searchIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only an exactly empty field is rejected. Text made of spaces passes and is used
                // as the search term.
                if (searchField.text.toString() == "") {
                    Toast.makeText(this@UrduStatusActivity, "Please Enter Text ... ", Toast.LENGTH_SHORT).show()
                } else {
                    val db = StatusDatabase(this@UrduStatusActivity)
                    val searchData = searchField.text.toString()
                    val statusDetailList = ArrayList<StatusDetail>()
                    db.openDatabase()
                    // The text is bound as a parameter and wrapped in %, so it matches anywhere
                    // inside s_data_urdu. A % or _ typed by the user acts as a LIKE wildcard.
                    val searchQuery = "s_data_urdu LIKE ?"
                    // distinct=true drops duplicate rows. The columns are read below by index, in
                    // the order of this projection.
                    val cursor = db.database.query(true, "status_detail", arrayOf("s_detail_id", "s_foreign_c_id", "s_author_name", "s_data_urdu", "s_data_eng_rom"), searchQuery, arrayOf("%" + searchData + "%"), null, null, null, null)
                    Log.i("myQuery", "" + cursor.count)
                    if (cursor.count != 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getInt(0)
                                val categoryId = cursor.getInt(1)
                                val authorName = cursor.getString(2)
                                val urduText = cursor.getString(3)
                                val englishRoman = cursor.getString(4)

                                statusDetailList.add(StatusDetail(id, categoryId, authorName, urduText, englishRoman))
                            } while (cursor.moveToNext())
                        }
                    }
                    // The cursor and the database are closed before the next screen starts.
                    cursor.close()
                    db.closeDatabase()
                    analytics.logEvent("UrduStatusActivity", "Urdu Status Activity Shown", "Status Searched : " + searchField.text.toString())
                    // Matches are passed as a parcelable list under "data" with no statusName. The
                    // field is cleared whether or not anything was found.
                    if (statusDetailList.size > 0) {
                        searchField.setText("")
                        val intent = Intent(applicationContext, CategoryDetailActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelableArrayList("data", statusDetailList)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    } else {
                        searchField.setText("")
                        Toast.makeText(this@UrduStatusActivity, "not data found", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        })
    }

    companion object {
        /**
         * Initial selectedIndex, which is the first grid position.
         */
        const val DEFAULT_POSITION = 0

        /**
         * Starts the chosen screen first, then shows the interstitial over it. For "status" it
         * also sends status_detail_id 0, which openCategoryDetail does not send.
         */
        @JvmStatic
        fun openWithInterstitial(context: UrduStatusActivity) {
            if (context.launchType == "favourites") {
                val intent = Intent(context, CategoryDetailActivity::class.java)
                intent.putExtra("statusName", "Favourites")
                context.startActivity(intent)
            } else if (context.launchType == "status") {
                val intent = Intent(context, CategoryDetailActivity::class.java)
                intent.putExtra("statusName", context.statusList[context.selectedIndex].name)
                intent.putExtra("category_id", context.statusList[context.selectedIndex].categoryId)
                intent.putExtra("status_detail_id", 0)
                context.startActivity(intent)
            }
            // The screen opens whether or not ads are enabled; only the ad itself depends on it.
            if (context.adConfig.isAdsEnabled()) {
                InterstitialAds.show(context, context.resources.getString(R.string.interstitialAd))
            }
        }

        /**
         * Opens the category at selectedIndex with its name and id. statusList must already be
         * filled and the index must be within it.
         */
        @JvmStatic
        fun openCategoryDetail(context: UrduStatusActivity) {
            val intent = Intent(context, CategoryDetailActivity::class.java)
            intent.putExtra("statusName", context.statusList[context.selectedIndex].name)
            intent.putExtra("category_id", context.statusList[context.selectedIndex].categoryId)
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        // Re-read on every resume, so a purchase made in another screen changes how the next tap
        // is routed.
        purchaseState = adConfig.purchaseStatus()
        super.onResume()
    }

    /**
     * Reflection reaches the PopupMenu's private mPopup helper and calls setForceShowIcon(true) so
     * menu icons are drawn. If the field or method is not found, the exception is printed and the
     * menu still shows, without icons.
     */
    fun showPopup(v: View) {
        val popup = PopupMenu(this, v)
        try {
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper =
                        Class.forName(menuPopupHelper.javaClass.name)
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
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.keyboard_menu, popup.menu)
        // Items are matched by their displayed title, so the titles in keyboard_menu must equal
        // these strings exactly. The listener returns true for every item, handled or not.
        popup.setOnMenuItemClickListener { item ->
            if (item.title == "Rate Us") {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                        )
                    )
                } catch (e: Exception) {
                    // no app available to open the store page
                }
            } else if (item.title == "Share App") {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Urdu Keyboard App")
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hi i am using this keyboard for Writing Urdu and english \n \nhttps://play.google.com/store/apps/details?id=" + packageName
                )
                // Wrapped in a chooser, so the user picks the sharing app on each share.
                startActivity(Intent.createChooser(shareIntent, "Share using ..."))
            } else if (item.title == "Privacy Policy") {
                val privacyPolicy = Intent(this@UrduStatusActivity, PrivacyPolicy::class.java)
                startActivity(privacyPolicy)
            }
            true
        }
        popup.show()
    }

}
