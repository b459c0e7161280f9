/*
 * Paints suggestions left to right on one baseline, starting 20 px in with 40 px between words; a
 * word is blue when its index equals selectedIndex or touchedIndex, otherwise dark grey.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ellaren.urdu.english.roman.keyboard.offline.SoftKeyboard;

import java.util.Collections;
import java.util.List;

/**
 * The candidates strip that SoftKeyboard puts in its candidates view: draws the words of
 * suggestions in a row, the selected one highlighted. The service clears it when its window hides.
 */
public class CandidateView extends View {
    public static final List<String> EMPTY_LIST = Collections.emptyList();

    public List<String> suggestions = EMPTY_LIST;
    /**
     * -1 matches no index, so nothing is highlighted.
     */
    public int touchedIndex = -1;
    public int selectedIndex = -1;
    private SoftKeyboard service;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CandidateView(Context context) {
        super(context);
        paint.setTextSize(40);
    }

    public void setService(SoftKeyboard service) {
        this.service = service;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.6 times the text size, 64 px for the 40 set in the constructor; width asks
        // for 0, so it is the parent's size only under an exact spec.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), (int) (paint.getTextSize() * 1.6f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 20;
        // ascent is negative, so this centres the ascent-to-descent box: height 64, ascent -37,
        // descent 10 gives a baseline of (64 + 37 - 10) / 2 = 45.5.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < suggestions.size(); i++) {
            paint.setColor(i == selectedIndex || i == touchedIndex ? Color.BLUE : Color.DKGRAY);
            canvas.drawText(suggestions.get(i), x, y, paint);
            x += paint.measureText(suggestions.get(i)) + 40;
        }
    }
}
