package emojipanel;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Watches the popup's anchor view and, when a layout shows a keyboard area below the visible
 * frame, sizes the popup to that height across the full width.
 */
public class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EmojiPopupWindow popup;

    public GlobalLayoutHandler(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        View anchor = popup.anchorView;
        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = anchor.getRootView().getHeight() - visible.bottom;
        if (keyboardHeight > 0) {
            popup.setSize(WindowManager.LayoutParams.MATCH_PARENT, keyboardHeight);
        }
    }
}
