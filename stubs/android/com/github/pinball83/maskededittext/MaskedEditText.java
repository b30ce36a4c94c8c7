/*
 * Stand-in for the MaskedEditText widget of com.github.pinball83.maskededittext, which no registry here serves.
 * An EditText that puts the digits typed into the '*' places of its mask, the phone mask this app uses.
 */
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {
    private final String mask = "+998 ** *** ** **";
    private final String prefix = mask.substring(0, mask.indexOf('*'));
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String text = s.toString();
                setMaskedText((text.startsWith(prefix) ? text.substring(prefix.length()) : text).replaceAll("\\D", ""));
            }
        });
    }

    /** Fills the mask's places with the given digits, in order. */
    public void setMaskedText(String digits) {
        StringBuilder text = new StringBuilder(prefix);
        int next = 0;
        for (int i = prefix.length(); i < mask.length() && digits != null && next < digits.length(); i++) {
            text.append(mask.charAt(i) == '*' ? digits.charAt(next++) : mask.charAt(i));
        }
        formatting = true;
        setText(text);
        setSelection(text.length());
        formatting = false;
    }
}
