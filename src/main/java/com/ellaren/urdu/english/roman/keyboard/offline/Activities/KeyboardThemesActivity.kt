/*
 * Shows a fixed list of keyboard themes in a RecyclerView, marks the saved one and stores a new
 * choice when the user taps a row. onCreate builds 25 ThemeItem entries and a parallel
 * selectedFlags list holding a single 1 at the selected position. It then creates the ThemeAdapter
 * from both lists, and row taps arrive through ColorSelectorAdapter as a position index. Each tap
 * advances the shared OnsignalNotify.launchCount and may show an interstitial before the flags and
 * the stored theme are rewritten. onResume queues the adaptive banner when ads are on, the option
 * icon opens a menu for rating, sharing and the privacy screen, and back either restarts at
 * MainActivity or just finishes.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsHandler
import app.ads.InterstitialAds
import app.common.AdLoader
import app.common.AppPrefs
import app.common.ColorSelectorAdapter
import app.keyboard.listeners.ThemesLoadTask
import app.model.ThemeItem
import app.status.ui.ThemeAdapter
import com.ellaren.urdu.english.roman.keyboard.offline.R
import com.ellaren.urdu.english.roman.keyboard.offline.SoftKeyboard
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify
import java.util.ArrayList

class KeyboardThemesActivity : AppCompatActivity() {
    lateinit var themesView: RecyclerView
    lateinit var themes : List<ThemeItem>
    /**
     * One entry per theme, each 0 or 1, with exactly one 1 at the selected list position; rebuilt
     * in full on every pick.
     */
    lateinit var selectedFlags: java.util.ArrayList<Int>
    lateinit var themeAdapter: ThemeAdapter
    /**
     * A position in themeItems, not the number in the drawable name; loaded from AppPrefs and
     * written back on each pick.
     */
    var selectedTheme: Int = 0
    lateinit var prefs: AppPrefs
    lateinit var optionMenuButton : ImageView
    lateinit var themeItems: ArrayList<ThemeItem>
    lateinit var adsHandler: AdsHandler
    lateinit var adaptiveBanner: LinearLayout

    lateinit var aboutDialog: Dialog
    lateinit var aboutOkButton: Button

    /**
     * Arms the interstitial check: a pick tests the ad frequency only when an earlier pick left
     * this true, and reaching the frequency clears it whether or not an ad is actually shown.
     */
    var themeSelected: Boolean = false

    var adLoader: AdLoader? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboard_themes)
        // The !! needs the activity theme to provide an action bar; without one this line throws.
        supportActionBar!!.hide()

        adsHandler = AdsHandler()
        themesView = findViewById(R.id.rvThemes)
        selectedFlags = java.util.ArrayList<Int>()
        themeItems = ArrayList<ThemeItem>()
        prefs = AppPrefs(this)

        optionMenuButton = findViewById(R.id.ivImageOptionMenu)
        adaptiveBanner = findViewById(R.id.lnAdaptiveBanner)


        // Built once here and reused; its OK button dismisses it.
        aboutDialog = Dialog(this)
        aboutDialog.setCancelable(true)
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        aboutDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        aboutDialog.setContentView(R.layout.about_dialog)

        aboutOkButton = aboutDialog.findViewById(R.id.btnDialogAboutOk)
        prefs.getAdsStatus()

        // The order of these add calls sets each theme's list position and so the index saved in
        // prefs. kb7_theme is added after kb14_theme, so position 6 is kb8_theme and position 13
        // is kb7_theme. Reordering these blocks changes which row an already saved index marks.
        val t1 = ThemeItem()
        t1.image = R.drawable.kb1_theme
        t1.name = "Metallic Light"
        t1.description = "Elegant metallic keyboard with soft white keys for good typing experience"
        themeItems.add(t1)

        val t2 = ThemeItem()
        t2.image = R.drawable.kb2_theme
        t2.name = "Bright Blue"
        t2.description = "Eye catching bright keyboard for easy typing in night mode"
        themeItems.add(t2)

        val t3 = ThemeItem()
        t3.image = R.drawable.kb3_theme
        t3.name = "Ajrak"
        t3.description = "A very famous Sindhi ajrak style keyboard to localize your typing needs"
        themeItems.add(t3)

        val t4 = ThemeItem()
        t4.image = R.drawable.kb4_theme
        t4.name = "Pakistani Flag"
        t4.description = "Lush green keyboard with Pakistani Flag in background, a best fit for Urdu typing"
        themeItems.add(t4)

        val t5 = ThemeItem()
        t5.image = R.drawable.kb5_theme
        t5.name = "Dark Night"
        t5.description = "A great look of dark night with bright keys to customize your typing needs"
        themeItems.add(t5)

        val t6 = ThemeItem()
        t6.image = R.drawable.kb6_theme
        t6.name = "Soft White"
        t6.description = "Keyboard with soft colors and short keys to meet your typing style"
        themeItems.add(t6)

        val t8 = ThemeItem()
        t8.image = R.drawable.kb8_theme
        t8.name = "kashmiri Flag"
        t8.description = "Beautifully designed keyboard for Kashmir and Kashmiri people"
        themeItems.add(t8)

        val t9 = ThemeItem()
        t9.image = R.drawable.kb9_theme
        t9.name = "Lahore Qalandars"
        t9.description = "PSL fever - A keyboard for the fans of Lahore Qalandars"
        themeItems.add(t9)

        val t10 = ThemeItem()
        t10.image = R.drawable.kb10_theme
        t10.name = "Multan Sultan"
        t10.description = "PSL fever - For the supporters of Multan Sultan"
        themeItems.add(t10)

        val t11 = ThemeItem()
        t11.image = R.drawable.kb11_theme
        t11.name = "Peshawar Zalmi"
        t11.description = "PSL fever - A must use keyboard theme for Peshawar Zalmi fans"
        themeItems.add(t11)

        val t12 = ThemeItem()
        t12.image = R.drawable.kb12_theme
        t12.name = "Quetta Gladiators"
        t12.description = "PSL fever - Fans of Quetta Gladiators are using this theme mostly"
        themeItems.add(t12)

        val t13 = ThemeItem()
        t13.image = R.drawable.kb13_theme
        t13.name = "Islamabad United"
        t13.description = "PSL fever - Keyboard designed for supporters of team from Capital of Pakistan"
        themeItems.add(t13)

        val t14 = ThemeItem()
        t14.image = R.drawable.kb14_theme
        t14.name = "Karachi Kings"
        t14.description = "PSL fever - Karachi Kings fans love this theme the most"
        themeItems.add(t14)

        val t7 = ThemeItem()
        t7.image = R.drawable.kb7_theme
        t7.name = "Pakistan Tehreek-e-Insaaf"
        t7.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t7)

        val t15 = ThemeItem()
        t15.image = R.drawable.kb15_theme
        t15.name = "Muslim League N"
        t15.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t15)

        val t16 = ThemeItem()
        t16.image = R.drawable.kb16_theme
        t16.name = "Awami National Party ANP"
        t16.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t16)

        val t17 = ThemeItem()
        t17.image = R.drawable.kb17_theme
        t17.name = "Balochistan National Party Awami"
        t17.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t17)

        val t18 = ThemeItem()
        t18.image = R.drawable.kb18_theme
        t18.name = "Jamat Islami"
        t18.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t18)

        val t19 = ThemeItem()
        t19.image = R.drawable.kb19_theme
        t19.name = "Jamiat Ulma Islam JUI"
        t19.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t19)

        val t20 = ThemeItem()
        t20.image = R.drawable.kb20_theme
        t20.name = "Muthida Qoumi Movement MQM"
        t20.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t20)

        val t21 = ThemeItem()
        t21.image = R.drawable.kb21_theme
        t21.name = "Pak Sar Zameen"
        t21.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t21)

        val t22 = ThemeItem()
        t22.image = R.drawable.kb22_theme
        t22.name = "Pakistan Muslim League Q"
        t22.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t22)

        val t23 = ThemeItem()
        t23.image = R.drawable.kb23_theme
        t23.name = "Pakistan Tehreek Labaiq"
        t23.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t23)

        val t24 = ThemeItem()
        t24.image = R.drawable.kb24_theme
        t24.name = "Pakistani Awami Tehreek"
        t24.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t24)

        val t25 = ThemeItem()
        t25.image = R.drawable.kb25_theme
        t25.name = "Pakistan Peoples Party PPP"
        t25.description = "A Keyboard for the supporters of Political Party"
        themeItems.add(t25)

        themes = themeItems
        selectedTheme = prefs.getSelectedTheme()
        // The saved index must lie in 0..24; any other value makes the assignment below throw
        // IndexOutOfBoundsException out of onCreate.
        for (i in 0 until themes.size) {
            selectedFlags.add(0)
        }
        selectedFlags[selectedTheme] = 1

        findViewById<View>(R.id.ivBackArrow).setOnClickListener { onBackPressed() }

        val layoutManager = LinearLayoutManager(this)
        themesView.layoutManager = layoutManager

        themeAdapter = ThemeAdapter(selectedFlags, themes)
        themesView.adapter = themeAdapter
        // Brings the saved theme's row into view when the screen opens.
        themesView.scrollToPosition(selectedTheme)

        // Taps are caught by ColorSelectorAdapter as an item touch listener, and the index it
        // passes is used directly as a position in themes and selectedFlags.
        themesView.addOnItemTouchListener(
            ColorSelectorAdapter(this,
                object : ColorSelectorAdapter.ColorPickListener {
                    override fun onItemClick(index: Int) {

                        Log.i("themeButtonClicked", "themeSelected : ${themeSelected} : Position : ${index}")
                        // Example with frequency 2 and the counter at 0: pick 1 makes it 1 but
                        // only arms themeSelected, so no ad shows even though the count is 1. Pick
                        // 2 makes it 2; the flag is armed and 2 % 2 == 0, so an ad may show and
                        // the flag clears. Pick 3 re-arms, and pick 4 may show again.
                        // EnableActivity.proceedToMain also advances the counter, so real counts
                        // start wherever that left them.
                        OnsignalNotify.launchCount += 1
                        // An interstitial may be shown on every other theme pick, at the configured frequency
                        if (themeSelected && InterstitialAds.adsEnabled) {
                            // A frequency of 0 makes this Long modulo throw ArithmeticException,
                            // and this check is not inside the try below.
                            if (OnsignalNotify.launchCount % prefs.getInterstitialFrequency() == 0L || OnsignalNotify.launchCount == 1) {

                                if (prefs.isInterstitialEnabled()) {
                                    InterstitialAds.showAd(
                                        this@KeyboardThemesActivity,
                                        resources.getString(R.string.interstitialAd)
                                    )
                                }

                                themeSelected = false

                            } else {
                                themeSelected = true
                            }
                        } else {
                            themeSelected = true
                        }

                        // If index is out of range, the set below throws after the flags were
                        // reset to all zeros; the exception is swallowed, so the saved theme stays
                        // unchanged and notifyDataSetChanged is not called.
                        try {
                            // Reset on every pick that reaches this block, even when a later step
                            // throws.
                            SoftKeyboard.inputViewCount = 0
                            selectedFlags.clear()
                            for (i in 0 until themes.size) {
                                selectedFlags.add(0)
                            }
                            selectedFlags[index] = 1
                            prefs.setSelectedTheme(index)
                            // A full refresh, so both the old row and the new row redraw with
                            // their changed flag.
                            themeAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    }
                })
        )

        optionMenuButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                showPopup(view)
            }
        })

        aboutOkButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(aboutDialog.isShowing && aboutDialog != null){
                    aboutDialog.dismiss()
                }
            }
        })

    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun onResume() {
        // Banner loading, like the rest of this block, runs only when the ads status is 0.
        if (prefs.getAdsStatus() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val conMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = conMgr.activeNetworkInfo
                if (activeNetwork != null && activeNetwork.isConnected) {
                    if (prefs.isInterstitialEnabled()) {
                        Log.d("AdsInformation", "Call Admob Interstitial")
                    }
                }
            }

            if (prefs.getBannerStatus() == 1L) {
                // post puts ThemesLoadTask on the banner view's UI message queue, so it runs after
                // onResume returns rather than inside it.
                adaptiveBanner.post(ThemesLoadTask(this))
            }

        }

        super.onResume()
    }

    fun showPopup(v: View?) {
        val popup = PopupMenu(this, v)
        // Forces the popup menu to show item icons
        try {
            // Depends on PopupMenu having a private field named mPopup whose class has a public
            // setForceShowIcon(boolean). If either is missing or access is refused, the stack
            // trace is printed and the menu still opens, without icons.
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon",
                        Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    // A class can declare only one field with a given name, so the search stops
                    // once it is handled.
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.keyboard_menu, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                // Items are matched by their visible title, so these strings must equal the titles
                // in keyboard_menu exactly; a title that matches none does nothing but is still
                // reported as handled.
                if (menuItem.title == "Rate Us") {
                    val context: Context = this@KeyboardThemesActivity
                    // If no app can open the store page, the failure is swallowed and nothing is
                    // shown.
                    try {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
                            )
                        )
                    } catch (e: Exception) {
                    }
                } else if (menuItem.title == "Share App") {
                    val context: Context = this@KeyboardThemesActivity
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share Urdu Keyboard App")
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hi i am using this keyboard for Writing Urdu and english \n \nhttps://play.google.com/store/apps/details?id=" + context.packageName
                    )
                    context.startActivity(Intent.createChooser(intent, "Share using ..."))
                } else if (menuItem.title == "Privacy Policy") {
                    val i = Intent(this@KeyboardThemesActivity, PrivacyPolicy::class.java)
                    startActivity(i)
                }
                return true
            }
        })
        popup.show()
    }




    override fun onBackPressed() {
        Log.i(
            "MyAdsHandler", "InActivity splash : "+OnsignalNotify.notifClickedSplash+ " : admob : "+OnsignalNotify.notifClickedForAdmobAds)

        // When notifClickedForAdmobAds is true, both OnsignalNotify flags are cleared before
        // MainActivity starts, so the next back press here takes the plain finish path.
        if(OnsignalNotify.notifClickedForAdmobAds){
            OnsignalNotify.notifClickedSplash = false
            OnsignalNotify.notifClickedForAdmobAds = false
            val intent = Intent(this@KeyboardThemesActivity, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, and
            // makes MainActivity its only screen, so no finish() is needed here.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }else{
            // Otherwise just closes this screen; super.onBackPressed is not called on either path.
            finish()
        }
    }
}
