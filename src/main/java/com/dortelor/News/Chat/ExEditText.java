/*
 * Edit text that lets the chat screen's listener see key events before the input method handles
 * them.
 */
package com.dortelor.News.Chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ExEditText extends EditText {
    private ChatActivity.IChatListener listener;

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no event or no listener it returns false without asking super. If the listener
        // returns true the key is consumed; otherwise normal handling runs.
        if (event != null && listener != null) {
            if (listener.onKeyPreIme(keyCode, event)) {
                return true;
            }
        } else {
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setListener(ChatActivity.IChatListener listener) {
        this.listener = listener;
    }

}
