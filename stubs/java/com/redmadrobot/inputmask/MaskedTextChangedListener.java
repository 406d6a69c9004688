// Stand-in for the redmadrobot input-mask library's com.redmadrobot.inputmask.MaskedTextChangedListener:
// a small working replacement, written from the app's calls. It masks an EditText as the user types.
// Format: a character inside square brackets is one required digit (e.g. "[000]"); any character outside
// brackets is a literal that is put into the text by itself, e.g. "([000])-[000]-[0000]" -> "(555)-123-4567".
// The extracted value is the digits only; the mask is filled when every digit place has a digit.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;

    // one entry per place of the mask: null for a digit, else the literal character
    private final List<Character> places = new ArrayList<>();
    private int digitPlaces;

    private boolean editing;
    private boolean deleting;
    private int cursor;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;

        boolean inBrackets = false;
        for (char c : format.toCharArray()) {
            if (c == '[') {
                inBrackets = true;
            } else if (c == ']') {
                inBrackets = false;
            } else if (inBrackets) {
                places.add(null);
                digitPlaces++;
            } else {
                places.add(c);
            }
        }
    }

    // The mask as it looks when filled with zeros, e.g. "(000)-000-0000": meant as the field's hint.
    public String placeholder() {
        StringBuilder placeholder = new StringBuilder();
        for (Character place : places) {
            placeholder.append(place == null ? '0' : place);
        }
        return placeholder.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editing) return;
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editing) return;
        deleting = count == 0 && before > 0;
        cursor = start + count;
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) return;
        String text = s.toString();
        boolean cursorAtEnd = cursor >= text.length();
        String digits = digitsOf(text, text.length());
        if (digits.length() > digitPlaces) digits = digits.substring(0, digitPlaces);
        int digitsBeforeCursor = Math.min(digitsOf(text, Math.min(cursor, text.length())).length(), digits.length());

        boolean complete = autocomplete && !deleting;
        String formatted = format(digits, complete);
        if (!formatted.equals(text)) {
            editing = true;
            s.replace(0, s.length(), formatted);
            editing = false;
        }
        int position = cursorAtEnd ? formatted.length() : positionAfterDigits(formatted, digitsBeforeCursor, complete);
        field.setSelection(Math.min(position, field.length()));

        if (valueListener != null) valueListener.onTextChanged(digits.length() == digitPlaces, digits);
        if (listener != null) listener.afterTextChanged(s);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (autocomplete && hasFocus && field.length() == 0) {
            field.setText(format("", true));
            field.setSelection(field.length());
        }
    }

    // Puts the digits into the mask. Literals come before each digit; with complete, the literals that follow
    // the last digit are added too, so the user sees what to type next.
    private String format(String digits, boolean complete) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (Character place : places) {
            if (place == null) {
                if (next == digits.length()) break;
                out.append(digits.charAt(next++));
            } else {
                if (next == digits.length() && !complete) break;
                out.append(place.charValue());
            }
        }
        return out.toString();
    }

    private int positionAfterDigits(String formatted, int digitCount, boolean complete) {
        int position = 0;
        int seen = 0;
        while (position < formatted.length() && seen < digitCount) {
            if (Character.isDigit(formatted.charAt(position))) seen++;
            position++;
        }
        if (complete) {
            while (position < formatted.length() && !Character.isDigit(formatted.charAt(position))) position++;
        }
        return position;
    }

    private static String digitsOf(String text, int end) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < end; i++) {
            if (Character.isDigit(text.charAt(i))) digits.append(text.charAt(i));
        }
        return digits.toString();
    }
}
