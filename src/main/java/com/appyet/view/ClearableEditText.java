/*
 * Keeps the clear icon in step with the text. Each text change runs updateClearIcon, which puts
 * the icon on the chosen side only while the field is not empty. Touch handling reads the same
 * side to decide whether a finger lifted over the icon.
 */
package com.appyet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon on one side while it holds text. A tap on the icon empties
 * the field and tells the listener.
 */
public class ClearableEditText extends EditText {
    public enum Location { LEFT, RIGHT }

    public interface Listener {
        void didClearText();
    }

    private Location location = Location.RIGHT;
    private Listener listener;
    private final Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
    }

    public void setClearIconLocation(Location location) {
        this.location = location;
        // Applied at once, so the icon moves sides without waiting for a text change.
        updateClearIcon();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void updateClearIcon() {
        Drawable icon = length() > 0 ? clearIcon : null;
        // Compound drawables go left, top, right, bottom; the unused side gets null, so switching
        // location never leaves an icon on both sides.
        setCompoundDrawablesWithIntrinsicBounds(location == Location.LEFT ? icon : null, null,
                location == Location.RIGHT ? icon : null, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (length() > 0 && event.getAction() == MotionEvent.ACTION_UP) {
            // Total compound padding includes the drawable's width. On a 300 px field with 60 px
            // of right padding, a lift at any x past 240 counts as on the icon.
            boolean onIcon = location == Location.LEFT ? event.getX() < getTotalPaddingLeft()
                    : event.getX() > getWidth() - getTotalPaddingRight();
            if (onIcon) {
                setText("");
                if (listener != null) {
                    listener.didClearText();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
