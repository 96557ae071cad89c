/* Stand-in for RegexEditText of the AndroidProject widget library (com.hjq.widget), which no
 * registry serves: an edit text that refuses any edit whose result does not match its pattern. */
package com.hjq.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.widget.XmlAttrs;

import java.util.regex.Pattern;

/**
 * Attributes read (res-auto namespace): regexType, an enum (mobile=1, chinese=2, english=3,
 * count=4, name=5, nonnull=6; the names are accepted too), and inputRegex, a pattern of one's own
 * that wins over regexType. An empty field is always allowed.
 */
public class RegexEditText extends AppCompatEditText {

    private static final String[][] TYPES = {
            {"mobile", "1\\d{0,10}"},          // a mainland mobile number being typed
            {"chinese", "[\\u4e00-\\u9fa5]*"},
            {"english", "[a-zA-Z]*"},
            {"count", "[1-9]\\d*"},            // a positive whole number
            {"name", "[\\u4e00-\\u9fa5a-zA-Z0-9_]*"},
            {"nonnull", "\\S*"},               // no blank characters
    };

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        String regex = XmlAttrs.raw(attrs, "inputRegex");
        String type = XmlAttrs.raw(attrs, "regexType");
        if (regex == null && type != null) {
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i][0].equals(type) || String.valueOf(i + 1).equals(type)) {
                    regex = TYPES[i][1];
                    if (i == 0) {
                        setInputType(InputType.TYPE_CLASS_PHONE);
                    } else if (i == 3) {
                        setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    break;
                }
            }
        }
        if (regex != null) {
            InputFilter[] old = getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            filters[old.length] = new RegexFilter(Pattern.compile(regex));
            setFilters(filters);
        }
    }

    /** Keeps an edit only if the whole resulting text matches. */
    private static final class RegexFilter implements InputFilter {

        private final Pattern mPattern;

        RegexFilter(Pattern pattern) {
            mPattern = pattern;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
                    .toString();
            if (result.isEmpty() || mPattern.matcher(result).matches()) {
                return null;
            }
            return dest.subSequence(dstart, dend);
        }
    }
}
