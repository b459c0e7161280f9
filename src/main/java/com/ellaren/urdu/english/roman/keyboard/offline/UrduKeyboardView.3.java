package com.ellaren.urdu.english.roman.keyboard.offline;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodSubtype;

import keyboards.UrduKeyboard;
import preferences.AppPrefs;

/**
 * Keyboard view that adds long-press shortcuts on top of the framework KeyboardView. Most keys
 * keep the base long-press behaviour; this class only schedules extra input for a fixed set of key
 * codes.
 */
public class UrduKeyboardView extends KeyboardView {
    /**
     * Starting index, kept at the first entry of colorPalette.
     */
    public static final int DEFAULT_INDEX = 0;
    public int themeIndex;
    public Typeface typeface;
    public Keyboard keyboard;
    public Resources resources;
    /**
     * Hex colour strings, one per index 0 to 24, so a valid index into this array is 0 to 24
     * inclusive. The number beside each entry is its index, so keep them in line when adding or
     * removing entries.
     */
    public String[] colorPalette = {
            "#000000", // 0
            "#000000", // 1
            "#000000", // 2
            "#04360d", // 3
            "#000000", // 4
            "#ffffff", // 5
            "#01411d", // 6
            "#04360d", // 7
            "#02321a", // 8
            "#443602", // 9
            "#432e84", // 10
            "#f1592a", // 11
            "#14407e", // 12
            "#000000", // 13
            "#000000", // 14
            "#000000", // 15
            "#000000", // 16
            "#000000", // 17
            "#000000", // 18
            "#000000", // 19
            "#000000", // 20
            "#000000", // 21
            "#000000", // 22
            "#000000", // 23
            "#000000", // 24
    };
    /**
     * Field initialisers run after the KeyboardView constructor has returned, so getContext()
     * already holds the context passed to that constructor at this point.
     */
    public AppPrefs contextHelper = new AppPrefs(getContext());

    // A long press on a Latin letter types the digit or symbol it carries; on an Urdu
    // letter it types the letter paired with it. The input is sent after a short delay.
    @Override
    public final boolean onLongPress(Keyboard.Key popupKey) {

        Log.i("longPressButton", "pressed");
// The cancel key is consumed here. It sends -100 at once instead of after a delay, and returning
// true skips the base class long-press handling for this key.
if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
    getOnKeyboardActionListener().onKey(-100, null);
    return true;
}
        // Each branch tests both the lower and upper case code of one Latin letter, so the
        // shortcut works whether or not shift is on. The letters q to p on the top row give 1 to 9
        // and then 0. For example, 113 ('q') or 81 ('Q') sends 49 ('1').
        if (popupKey.codes[0] == 113 || popupKey.codes[0] == 81) {

            // new Handler() with no argument binds to the looper of the calling thread, which is
            // the UI thread for view callbacks. Each long press posts its own runnable, and
            // nothing here cancels one that is pending. Two long presses inside 500 ms therefore
            // both send their input.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() { 
                    // Sends only the code, with null as the key code array. The listener receives
                    // no neighbouring codes to choose from.
                    getOnKeyboardActionListener().onKey(49, null);
                    // Runs only after the code has been sent, so the input lands before closing().
                    // This needs SoftKeyboard.instance to be non-null when the runnable fires;
                    // otherwise it throws a NullPointerException on the UI thread.
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 119 || popupKey.codes[0] == 87) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(50, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 101 || popupKey.codes[0] == 69) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(51, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 114 || popupKey.codes[0] == 82) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(52, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 116 || popupKey.codes[0] == 84) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(53, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 121 || popupKey.codes[0] == 89) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(54, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 117 || popupKey.codes[0] == 85) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(55, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 105 || popupKey.codes[0] == 73) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(56, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 111 || popupKey.codes[0] == 79) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(57, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 112 || popupKey.codes[0] == 80) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // p is the tenth key of the top row, so it sends 48 ('0') rather than a tenth
                    // digit.
                    getOnKeyboardActionListener().onKey(48, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 97 || popupKey.codes[0] == 65) {

            // From here the second and third letter rows send ASCII symbols. For example, a gives
            // 64 ('@'), s gives 35 ('#'), h gives 42 ('*'), z gives 33 ('!') and m gives 63 ('?').
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(64, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 115 || popupKey.codes[0] == 83) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(35, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 100 || popupKey.codes[0] == 68) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(36, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 102 || popupKey.codes[0] == 70) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(37, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 103 || popupKey.codes[0] == 71) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(38, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 104 || popupKey.codes[0] == 72) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(42, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 106 || popupKey.codes[0] == 74) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(45, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 107 || popupKey.codes[0] == 75) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(40, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 108 || popupKey.codes[0] == 76) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(41, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 122 || popupKey.codes[0] == 90) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(33, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 120 || popupKey.codes[0] == 88) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(61, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 99 || popupKey.codes[0] == 67) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(95, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 118 || popupKey.codes[0] == 86) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(58, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 98 || popupKey.codes[0] == 66) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(59, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 110 || popupKey.codes[0] == 78) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(47, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 109 || popupKey.codes[0] == 77) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(63, null);
                    SoftKeyboard.instance.closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 1602) {

            // From here the codes are Arabic-block Unicode code points on the Urdu layout. Most
            // are handled in pairs that swap: 1602 sends 1589, and the next branch makes 1589 send
            // 1602. Long-pressing either key of such a pair types the other.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1589, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1589) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1602, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1608) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1688, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1688) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1608, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1593) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1681, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1681) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1593, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1585) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1584, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1584) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1585, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1578) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1672, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1672) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1578, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1746) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1582, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1582) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1746, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1569) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1581, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1581) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1569, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1740) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1579, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1579) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1740, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1729) {


            // 1729 sends 1657.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1657, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1657) {

            // Unlike the other Urdu pairs, 1657 sends 1607, not 1729, so these two keys do not
            // swap.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1607, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1662) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1570, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1570) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1662, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1575) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1571, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1571) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1575, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1587) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1722, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1722) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1587, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1583) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1577, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1577) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1583, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1601) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1654, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1654) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1601, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1711) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1747, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1747) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1711, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1726) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1656, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1656) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1726, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1580) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1594, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1594) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1580, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1705) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1592, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1592) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1705, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1604) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1590, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1590) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1604, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1586) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1623, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1623) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1586, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1588) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1611, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1611) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1588, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1670) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1613, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1613) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1670, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1591) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1615, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1615) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1591, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1576) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1648, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1648) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1576, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1606) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1573, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1573) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1606, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1605) {


            // This pair mixes scripts. Urdu code 1605 sends ASCII 124 ('|'), and the next branch
            // sends 1605 back for 124.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(124, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 124) {


            // Because 124 is matched here, a key with code 124 on any layout gets this shortcut,
            // not only on the Urdu one.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1605, null);
                    SoftKeyboard.instance.closing();
                }
            }, 500);

        }
        // Every branch above falls through to here. The base class still runs, for example to open
        // a popup keyboard if the key defines one, and its result is what gets returned. The
        // delayed input is sent 500 ms later no matter what the base class does. A key code that
        // matches no branch gets only the base class behaviour.
        return super.onLongPress(popupKey);
    }

    /**
     * Only delegates to View, so listener handling is unchanged from the base class.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        super.setOnKeyListener(listener);
    }

    /**
     * The subtype argument is not read. The only visible effect is a full redraw of the keys.
     */
    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        // The cast throws ClassCastException if the current keyboard is any other Keyboard class,
        // while a null keyboard passes the cast. This local hides the keyboard field of the same
        // name.
        final UrduKeyboard keyboard = (UrduKeyboard) getKeyboard();
        // Marks every key for redraw on the next draw pass, not just the space key.
        invalidateAllKeys();
    }

}
