package widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard layout loaded from an XML resource that remembers its enter key (code 10), so the
 * service can adjust that key to the editor's action.
 */
public class UrduKeyboard extends Keyboard {
    public Keyboard.Key enterKey;

    public UrduKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            enterKey = key;
        }
        return key;
    }
}
