/*
 * Builds and runs a keyboard emoji popup: a ViewPager with a recents page followed by four
 * category pages, a row of five tab buttons with coloured indicator bars, a repeating backspace
 * button and a keyboard button. A theme index given to the constructor picks, from parallel
 * resource arrays, the backgrounds, tab icons and indicator colour. Page changes flow through
 * onPageSelected, which moves the tab highlight and the visible indicator and stores the page
 * under "recent_page" so the next popup reopens there. Picked emojis reach refreshRecentTab, which
 * adds them to the shared RecentEmojis list and refreshes the recents grid; dismiss writes that
 * list back to preferences as one '~'-joined string.
 */
package emojipanel;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import emojidata.CarEmojis;
import emojidata.Emoji;
import emojidata.NatureEmojis;
import emojidata.ObjectEmojis;
import emojidata.PeopleEmojis;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class EmojiPopupWindow extends PopupWindow implements ViewPager.OnPageChangeListener, EmojiPopupListener {
    /**
     * The icon, background and colour arrays are parallel tables read at the same theme index in
     * the constructor, so all of them must keep the same order and each must be long enough for
     * every index passed in; adding a theme means appending to every array.
     */
    public int[] tabBarIcons = new int[]{R.drawable.kb1_suggestion_barr, R.drawable.kb2_suggestion_barr, R.drawable.kb3_suggestion_barr, R.drawable.kb4_suggestion_barr, R.drawable.kb5_suggestion_barr, R.drawable.kb6_suggestion_barr, R.drawable.kb8_suggestion_barr, R.drawable.kb9_suggestion_barr, R.drawable.kb10_suggestion_barr, R.drawable.kb11_suggestion_barr, R.drawable.kb12_suggestion_barr, R.drawable.kb13_suggestion_barr, R.drawable.kb14_suggestion_barr, R.drawable.kb7_suggestion_barr, R.drawable.kb15_suggestion_barr, R.drawable.kb16_suggestion_barr, R.drawable.kb17_suggestion_barr, R.drawable.kb18_suggestion_barr, R.drawable.kb19_suggestion_barr, R.drawable.kb20_suggestion_barr, R.drawable.kb21_suggestion_barr, R.drawable.kb22_suggestion_barr, R.drawable.kb23_suggestion_barr, R.drawable.kb24_suggestion_barr, R.drawable.kb25_suggestion_barr};
    public int[] backgrounds = new int[]{R.drawable.kb1_bg, R.drawable.kb2_bg, R.drawable.kb3_bg, R.drawable.kb4_bg, R.drawable.kb5_bg, R.drawable.kb6_bg, R.drawable.kb8_bg, R.drawable.kb9_bg, R.drawable.kb10_bg, R.drawable.kb11_bg, R.drawable.kb12_bg, R.drawable.kb13_bg, R.drawable.kb14_bg, R.drawable.kb7_bg, R.drawable.kb15_bg, R.drawable.kb16_bg, R.drawable.kb17_bg, R.drawable.kb18_bg, R.drawable.kb19_bg, R.drawable.kb20_bg, R.drawable.kb21_bg, R.drawable.kb22_bg, R.drawable.kb23_bg, R.drawable.kb24_bg, R.drawable.kb25_bg};
    public int[] keyboardIcons = new int[]{R.drawable.ptkb1_icon_selector_keyboard, R.drawable.ptkb2_icon_selector_keyboard, R.drawable.ptkb3_icon_selector_keyboard, R.drawable.ptkb4_icon_selector_keyboard, R.drawable.ptkb5_icon_selector_keyboard, R.drawable.ptkb6_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb10_icon_selector_keyboard, R.drawable.ptkb11_icon_selector_keyboard, R.drawable.ptkb12_icon_selector_keyboard, R.drawable.ptkb13_icon_selector_keyboard, R.drawable.ptkb14_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard, R.drawable.ptkb7_icon_selector_keyboard};
    public int[] backspaceIcons = new int[]{R.drawable.ptkb1_icon_selector_backspace, R.drawable.ptkb2_icon_selector_backspace, R.drawable.ptkb3_icon_selector_backspace, R.drawable.ptkb4_icon_selector_backspace, R.drawable.ptkb5_icon_selector_backspace, R.drawable.ptkb6_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb10_icon_selector_backspace, R.drawable.ptkb11_icon_selector_backspace, R.drawable.ptkb12_icon_selector_backspace, R.drawable.ptkb13_icon_selector_backspace, R.drawable.ptkb14_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace, R.drawable.ptkb7_icon_selector_backspace};
    public int[] carIcons = new int[]{R.drawable.ptkb1_icon_selector_car, R.drawable.ptkb2_icon_selector_car, R.drawable.ptkb3_icon_selector_car, R.drawable.ptkb4_icon_selector_car, R.drawable.ptkb5_icon_selector_car, R.drawable.ptkb6_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb10_icon_selector_car, R.drawable.ptkb11_icon_selector_car, R.drawable.ptkb12_icon_selector_car, R.drawable.ptkb13_icon_selector_car, R.drawable.ptkb14_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car, R.drawable.ptkb7_icon_selector_car};
    public int[] crownIcons = new int[]{R.drawable.ptkb1_icon_selector_crown, R.drawable.ptkb2_icon_selector_crown, R.drawable.ptkb3_icon_selector_crown, R.drawable.ptkb4_icon_selector_crown, R.drawable.ptkb5_icon_selector_crown, R.drawable.ptkb6_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb10_icon_selector_crown, R.drawable.ptkb11_icon_selector_crown, R.drawable.ptkb12_icon_selector_crown, R.drawable.ptkb13_icon_selector_crown, R.drawable.ptkb14_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown, R.drawable.ptkb7_icon_selector_crown};
    public int[] flowerIcons = new int[]{R.drawable.ptkb1_icon_selector_flower, R.drawable.ptkb2_icon_selector_flower, R.drawable.ptkb3_icon_selector_flower, R.drawable.ptkb4_icon_selector_flower, R.drawable.ptkb5_icon_selector_flower, R.drawable.ptkb6_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb10_icon_selector_flower, R.drawable.ptkb11_icon_selector_flower, R.drawable.ptkb12_icon_selector_flower, R.drawable.ptkb13_icon_selector_flower, R.drawable.ptkb14_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower, R.drawable.ptkb7_icon_selector_flower};
    public int[] clockIcons = new int[]{R.drawable.ptkb1_icon_selector_clock, R.drawable.ptkb2_icon_selector_clock, R.drawable.ptkb3_icon_selector_clock, R.drawable.ptkb4_icon_selector_clock, R.drawable.ptkb5_icon_selector_clock, R.drawable.ptkb6_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb10_icon_selector_clock, R.drawable.ptkb11_icon_selector_clock, R.drawable.ptkb12_icon_selector_clock, R.drawable.ptkb13_icon_selector_clock, R.drawable.ptkb14_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock, R.drawable.ptkb7_icon_selector_clock};
    public int[] emojiIcons = new int[]{R.drawable.ptkb1_icon_selector_emoji, R.drawable.ptkb2_icon_selector_emoji, R.drawable.ptkb3_icon_selector_emoji, R.drawable.ptkb4_icon_selector_emoji, R.drawable.ptkb5_icon_selector_emoji, R.drawable.ptkb6_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb10_icon_selector_emoji, R.drawable.ptkb11_icon_selector_emoji, R.drawable.ptkb12_icon_selector_emoji, R.drawable.ptkb13_icon_selector_emoji, R.drawable.ptkb14_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji, R.drawable.ptkb7_icon_selector_emoji};
    /**
     * Colour strings in the '#rrggbb' form that Color.parseColor accepts; the constructor paints
     * all five indicator bars with the entry at the theme index.
     */
    public String[] tabColors = new String[]{"#3d3f41", "#7fd0ff", "#f7c6cf", "#44e161", "#00f0ff", "#3655e1", "#ffffff", "#ffffff", "#fed600", "#ffffff", "#d8b970", "#feb142", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff"};
    public EmojiCallback callback;
    /**
     * Theme index given to the constructor, kept for reference; the constructor reads the arrays
     * through its parameter rather than this field.
     */
    public int colorIndex;
    public Context context;
    public View anchorView;
    /**
     * Page currently shown as selected; -1 until the first onPageSelected call, so that call never
     * returns early and its range check skips deselecting a previous tab.
     */
    public int selectedPage;
    public EmojiPage.Listener emojiListener;
    public EmojiSelection.OnEmojiClickedListener emojiClickedListener;
    public OnEmojiconBackspaceClickedListener backspaceClickedListener;
    public OnBackspaceButtonListener backspaceButtonListener;
    public int initialPage;
    /**
     * Shared recents store. It is assigned in the constructor before the first onPageSelected
     * call, which writes "recent_page" through it, so that order must stay.
     */
    public RecentEmojis recentEmojis;
    public Boolean recentsLoaded;
    public Boolean dirty;
    public EmojiListener listener;
    public ImageButton recentsTab;
    public ImageButton carsTab;
    public ImageButton objectsTab;
    public ImageButton peopleTab;
    public ImageButton natureTab;
    public ImageButton backspaceButton;
    public ImageButton keyboardButton;
    /**
     * Thin bars under each tab; onPageSelected keeps exactly one of them VISIBLE for pages 0 to 4.
     */
    public View peopleIndicator, natureIndicator, objectsIndicator, carsIndicator, recentsIndicator;
    public ViewPager pager;
    public EmojiPagerAdapter adapter;
    /**
     * Tab buttons indexed by pager position, 0 recents through 4 cars, used to move the selected
     * state between tabs.
     */
    public View[] tabs;
    /**
     * Inflates the layout, applies the theme, builds the pager and its five pages, wires the tabs,
     * backspace and keyboard buttons, then opens the restored page. index must be a valid position
     * in every theme array, or an array read throws ArrayIndexOutOfBoundsException.
     */
    public EmojiPopupWindow(final View anchorView, Context context, int index) {
        super(context);
        this.selectedPage = -1;
        this.initialPage = 0;
        // Both flags start false; each is a Boolean object, so it must be assigned before any
        // unboxing read.
        this.dirty = recentsLoaded = false;
        this.context = context;
        this.anchorView = anchorView;
        this.colorIndex = index;
        // Inflated with no parent because the view becomes the popup's content through
        // setContentView at the end of the constructor.
        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emojicons, null, false);
        final RelativeLayout emojiback = view.findViewById(R.id.rl_kb_emoji_back);

        recentsTab = view.findViewById(R.id.emojis_tab_0_recents);
        carsTab = view.findViewById(R.id.emojis_tab_4_cars);
        objectsTab = view.findViewById(R.id.emojis_tab_3_objects);
        peopleTab = view.findViewById(R.id.emojis_tab_1_people);
        natureTab = view.findViewById(R.id.emojis_tab_2_nature);
        backspaceButton = view.findViewById(R.id.emojis_backspace);
        keyboardButton = view.findViewById(R.id.emojis_keyboard_image);

        recentsIndicator = view.findViewById(R.id.v1);
        peopleIndicator = view.findViewById(R.id.v2);
        natureIndicator = view.findViewById(R.id.v3);
        objectsIndicator = view.findViewById(R.id.v4);
        carsIndicator = view.findViewById(R.id.v5);

        // Every indicator gets the same theme colour; which one shows is decided later by
        // visibility, not by colour.
        recentsIndicator.setBackgroundColor(Color.parseColor(tabColors[index]));
        peopleIndicator.setBackgroundColor(Color.parseColor(tabColors[index]));
        natureIndicator.setBackgroundColor(Color.parseColor(tabColors[index]));
        objectsIndicator.setBackgroundColor(Color.parseColor(tabColors[index]));
        carsIndicator.setBackgroundColor(Color.parseColor(tabColors[index]));

        // Each button's background is a selector drawable for the chosen theme, which lets
        // setSelected in onPageSelected change how the active tab looks.
        recentsTab.setBackgroundResource(clockIcons[index]);
        carsTab.setBackgroundResource(carIcons[index]);
        objectsTab.setBackgroundResource(crownIcons[index]);
        peopleTab.setBackgroundResource(emojiIcons[index]);
        natureTab.setBackgroundResource(flowerIcons[index]);
        backspaceButton.setBackgroundResource(backspaceIcons[index]);
        keyboardButton.setBackgroundResource(keyboardIcons[index]);

        final LinearLayout tabBarLayout = view.findViewById(R.id.emojis_tab);
        Log.i("prefValue", "" + index + " : " + "emojiback: " + backgrounds.length + " : " + "tabBarLeng: " + tabBarIcons.length + " : " + "arrTabColordefault : " + tabColors.length + " : " + "arrSelectorIconClock : " + clockIcons.length + " : " + "arrSelectorIconCar : " + carIcons.length + " : " + "arrSelectorIconCrown : " + crownIcons.length + " : " + "arrSelectorIconEmoji : " + emojiIcons.length + " :" + "arrSelectorIconFlower : " + flowerIcons.length + " : " + "arrSelectorIconBackspace : " + backspaceIcons.length + " : " + "arrSelectorIconKeyboard : " + keyboardIcons.length + "");

        // Cases 0 through 24 all do the same thing: set the panel background and the tab-bar image
        // from the arrays at the theme index. An index with no matching case leaves both as the
        // layout defines them.
        switch (index) {
            case 0:
                Log.i("prefValue", "Inside : 0");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 1:
                Log.i("prefValue", "Inside : 1");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 2:
                Log.i("prefValue", "Inside : 2");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 3:
                Log.i("prefValue", "Inside : 3");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 4:
                Log.i("prefValue", "Inside : 4");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 5:
                Log.i("prefValue", "Inside : 5");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 6:
                Log.i("prefValue", "Inside : 6");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 7:
                Log.i("prefValue", "Inside : 7");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 8:
                Log.i("prefValue", "Inside : 8");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 9:
                Log.i("prefValue", "Inside : 9");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 10:
                Log.i("prefValue", "Inside : 10");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 11:
                Log.i("prefValue", "Inside : 11");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 12:
                Log.i("prefValue", "Inside : 12");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 13:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 14:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 15:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 16:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 17:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 18:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 19:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 20:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 21:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 22:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 23:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
            case 24:
                Log.i("prefValue", "Inside : 13");
                emojiback.setBackgroundResource(backgrounds[index]);
                tabBarLayout.setBackgroundResource(tabBarIcons[index]);
                break;
        }

        pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        // The listener is registered before the adapter is set and before setCurrentItem, so the
        // page opened at the end of the constructor already reaches onPageSelected.
        pager.setOnPageChangeListener(this);
        // Page order here fixes the meaning of every pager position: 0 recents, 1 people, 2
        // nature, 3 objects, 4 cars. tabs[], the indicator branches in onPageSelected and the
        // saved "recent_page" value all depend on this order. The list is typed as EmojiPage, so
        // RecentTab has to be an EmojiPage for this call to compile.
        adapter = new EmojiPagerAdapter(Arrays.asList(new RecentTab(this.context, this), new EmojiPage(this.context, PeopleEmojis.DATA, this, this), new EmojiPage(this.context, NatureEmojis.DATA, this, this), new EmojiPage(this.context, ObjectEmojis.DATA, this, this), new EmojiPage(this.context, CarEmojis.DATA, this, this)));
        pager.setAdapter(adapter);
        // These are the same views held in the named tab fields, put in pager order so an integer
        // position can select them.
        tabs = new View[5];
        tabs[0] = view.findViewById(R.id.emojis_tab_0_recents);
        tabs[1] = view.findViewById(R.id.emojis_tab_1_people);
        tabs[2] = view.findViewById(R.id.emojis_tab_2_nature);
        tabs[3] = view.findViewById(R.id.emojis_tab_3_objects);
        tabs[4] = view.findViewById(R.id.emojis_tab_4_cars);

        int i = 0;
        // Each tab gets a TabListener carrying its own position i, so tab i is tied to pager page
        // i.
        while (i < this.tabs.length) {
            this.tabs[i].setOnClickListener(new TabListener(this, i));
            i++;
        }
        // The touch listener wraps the click handler, so one press deletes once at once and then
        // keeps deleting while the button is held.
        backspaceButton.setOnTouchListener(new RepeatTouchListener(new BackspaceListener(this)));
        keyboardButton.setOnClickListener(new KeyboardButtonListener(this));
        // Without a saved page and without recent emojis, open the first emoji tab instead of the empty recents
        int page = 1;
        // The stored page defaults to 0 when none was saved yet; this line also assigns the
        // recentEmojis field that onPageSelected needs.
        int lastPage = (recentEmojis = RecentEmojis.getInstance(view.getContext())).getPreferences().getInt("recent_page", 0);
        if (lastPage != 0 || recentEmojis.size() != 0) {
            page = lastPage;
        }
        // A new pager already sits at item 0, and ViewPager notifies listeners only when the item
        // changes, so page 0 has to be selected by calling onPageSelected directly to highlight
        // its tab and show its indicator.
        if (page == 0) {
            onPageSelected(page);
        } else {
            // smoothScroll false jumps straight to the restored page with no animation; the item
            // change makes the pager call onPageSelected.
            pager.setCurrentItem(page, false);
        }
        this.setContentView(view);
        // Keeps the soft input state visible while the popup is shown.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Width is 250 pixels.
        this.setSize(250, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void refreshRecentTab(Context context, Emoji recent) {
        Iterator iterator = ((EmojiPagerAdapter) pager.getAdapter()).pages.iterator();
        RecentTab recentTab;
        Object page;
        while (true) {
            // recentTab is cleared at the start of every pass, so it stays non-null only when the
            // loop breaks on a RecentTab; if the adapter has none, it leaves as null.
            recentTab = null;
            if (!iterator.hasNext()) {
                break;
            } else {
                page = iterator.next();
                if (page instanceof RecentTab) {
                    recentTab = (RecentTab) page;
                    break;
                }
            }
        }
        // With no RecentTab in the pages, this throws NullPointerException before the emoji is
        // added, so the store and grid never change.
        Objects.requireNonNull(recentTab);
        RecentEmojis.getInstance(context).addEmoji(recent);
        // The grid adapter is checked for null because the recents page may not have built it yet;
        // the emoji is stored either way and appears once the grid is created.
        BaseAdapter adapter = recentTab.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        RecentEmojis recentEmojis = RecentEmojis.getInstance(context);
        StringBuilder sb = new StringBuilder();
        int len = recentEmojis.size();
        // Joins the values in list order with '~' only between items, with no separator after the
        // last. Example: three emojis a, b and c give "a~b~c"; one gives "a"; an empty list saves
        // the empty string.
        for (int i = 0; i < len; ++i) {
            Emoji recent = recentEmojis.get(i);
            sb.append(recent.value);
            if (i < len - 1) {
                sb.append('~');
            }
        }
        // commit writes synchronously, so the string is on disk when dismiss returns and the next
        // popup's RecentEmojis can read it.
        recentEmojis.getPreferences().edit().putString("recent_emojis", sb.toString()).commit();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int index) {
        Log.i("fragment", "index : " + index + "");

        // Selecting the page already shown returns at once, which skips repeat preference writes.
        if (this.selectedPage == index) {
            return;
        }
        if (index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5) {
            // Before the first selection selectedPage is -1, so this bounds check stops a read of
            // tabs[-1].
            if (selectedPage >= 0 && selectedPage < tabs.length) {
                tabs[selectedPage].setSelected(false);
            }
            tabs[index].setSelected(true);

            // Exactly one of the five indicator bars is made VISIBLE, matching the page order set
            // in the constructor. INVISIBLE rather than GONE keeps the hidden bars' space so the
            // tab row keeps its layout.
            if (index == 0) {

                recentsIndicator.setVisibility(View.VISIBLE);
                peopleIndicator.setVisibility(View.INVISIBLE);
                natureIndicator.setVisibility(View.INVISIBLE);
                objectsIndicator.setVisibility(View.INVISIBLE);
                carsIndicator.setVisibility(View.INVISIBLE);

            } else if (index == 1) {

                recentsIndicator.setVisibility(View.INVISIBLE);
                peopleIndicator.setVisibility(View.VISIBLE);
                natureIndicator.setVisibility(View.INVISIBLE);
                objectsIndicator.setVisibility(View.INVISIBLE);
                carsIndicator.setVisibility(View.INVISIBLE);

            } else if (index == 2) {

                recentsIndicator.setVisibility(View.INVISIBLE);
                peopleIndicator.setVisibility(View.INVISIBLE);
                natureIndicator.setVisibility(View.VISIBLE);
                objectsIndicator.setVisibility(View.INVISIBLE);
                carsIndicator.setVisibility(View.INVISIBLE);

            } else if (index == 3) {

                recentsIndicator.setVisibility(View.INVISIBLE);
                peopleIndicator.setVisibility(View.INVISIBLE);
                natureIndicator.setVisibility(View.INVISIBLE);
                objectsIndicator.setVisibility(View.VISIBLE);
                carsIndicator.setVisibility(View.INVISIBLE);

            } else if (index == 4) {

                recentsIndicator.setVisibility(View.INVISIBLE);
                peopleIndicator.setVisibility(View.INVISIBLE);
                natureIndicator.setVisibility(View.INVISIBLE);
                objectsIndicator.setVisibility(View.INVISIBLE);
                carsIndicator.setVisibility(View.VISIBLE);

            }

            // Stored both in memory, for the repeat check above, and under "recent_page", which
            // the constructor reads to reopen this page.
            selectedPage = index;
            recentEmojis.getPreferences().edit().putInt("recent_page", index).commit();
        }
    }

    /**
     * Sets the popup's width and height in one call; the constructor passes 250 for the width and
     * MATCH_PARENT for the height.
     */
    public final void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Empty interface; it only gives a type to the listener field.
     */
    public interface EmojiListener {
    }

    /**
     * Empty interface; it only gives a type to the callback field.
     */
    public interface EmojiCallback {
    }

    /**
     * Callback for one backspace press, receiving the view that was pressed.
     */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /**
     * Backspace callbacks with separate short-press and long-press entry points; the long-press
     * one gets the popup itself.
     */
    public interface OnBackspaceButtonListener {
        void onBackspaceClicked(View v);

        void onBackspaceLongClicked(EmojiPopupWindow popup);
    }

    // Repeats the click while the view stays pressed
    public static final class RepeatTouchListener implements View.OnTouchListener {
        /**
         * Delay in milliseconds between repeated clicks once repeating has begun.
         */
        public final int repeatInterval = 50;
        /**
         * View under the current press; null when no press is active, which also stops the
         * runnable from rescheduling itself.
         */
        public View touchedView;
        /**
         * Milliseconds the first repeat waits after the press begins. Example: pressing at 0 ms
         * and holding gives clicks at 0, 1000, 1050 and 1100 ms and so on until release.
         */
        public int initialDelay = 1000;
        public final View.OnClickListener clickListener;
        /**
         * Created with no Looper argument, so it posts to the Looper of the thread that built this
         * listener; that thread must have one, as the main thread does.
         */
        public Handler handler = new Handler();
        /**
         * Each run first clears pending posts tagged with the touched view, then books the next
         * run for repeatInterval later, then clicks. Rescheduling before the click keeps the 50 ms
         * rhythm even if the click does work.
         */
        public Runnable repeatRunnable = new Runnable() {
            @Override
            public final void run() {
                if (RepeatTouchListener.this.touchedView != null) {
                    RepeatTouchListener.this.handler.removeCallbacksAndMessages(RepeatTouchListener.this.touchedView);
                    // The view is passed as the token, so removeCallbacksAndMessages(touchedView)
                    // on release cancels this pending run.
                    RepeatTouchListener.this.handler.postAtTime(this, RepeatTouchListener.this.touchedView, SystemClock.uptimeMillis() + RepeatTouchListener.this.repeatInterval);
                    RepeatTouchListener.this.clickListener.onClick(RepeatTouchListener.this.touchedView);
                }
            }
        };

        public RepeatTouchListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchedView = view;
                    // Clears any run still queued from an earlier press before a new one is
                    // booked, so two presses never leave two repeat chains.
                    this.handler.removeCallbacks(this.repeatRunnable);
                    this.handler.postAtTime(this.repeatRunnable, this.touchedView, SystemClock.uptimeMillis() + this.initialDelay);
                    // The first click fires at once on press; the runnable only provides the later
                    // repeats.
                    this.clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Removes every post tagged with the view, then clears touchedView so a run
                    // already executing does not book another.
                    this.handler.removeCallbacksAndMessages(this.touchedView);
                    this.touchedView = null;
                    return true;
                default:
                    // Other actions such as ACTION_MOVE are left unhandled and do not affect
                    // repeating.
                    return false;
            }
        }
    }

    /**
     * Adapts a fixed list of pages, each of which owns one ready-built view, to the ViewPager. The
     * view itself is used as the page key, so pages are never rebuilt, only attached and detached.
     */
    public static final class EmojiPagerAdapter extends PagerAdapter {
        /**
         * Public because refreshRecentTab scans it to find the recents page; its order is the
         * pager's position order.
         */
        public List<EmojiPage> pages;

        public EmojiPagerAdapter(List<EmojiPage> pages) {
            this.pages = pages;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Reuses the page's existing view rather than inflating a new one, so a page keeps its
            // state after it scrolls out and back.
            View view = this.pages.get(position).view;
            ((ViewPager) container).addView(view, 0);
            // Returns the view as the key for this position; isViewFromObject relies on that.
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public final int getCount() {
            // The number of pages is fixed by the list given to the constructor, five in the popup
            // built above.
            return this.pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Matches by identity, which holds because instantiateItem returns the same view it
            // adds to the container.
            return view == object;
        }
    }

}
