/* Part of the stand-ins for the AndroidProject view libraries (com.hjq.shape, .widget, .bar), which
 * no registry serves: reads their custom attributes by name (res-auto namespace), so they need no R class. */
package com.hjq.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Reads attribute values from an {@link AttributeSet} by name. A value may be a literal
 * ("#ff0000", "10.0dip", "text", "true"), a resource reference ("@color/x") or a theme
 * attribute ("?attr/x").
 */
public final class XmlAttrs {

    public static final String NS = "http://schemas.android.com/apk/res-auto";

    private XmlAttrs() {}

    public static boolean has(AttributeSet attrs, String name) {
        return attrs != null && attrs.getAttributeValue(NS, name) != null;
    }

    public static int color(Context context, AttributeSet attrs, String name, int def) {
        int res = resourceId(context, attrs, name);
        if (res != 0) {
            try {
                return ContextCompat.getColor(context, res);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        String raw = raw(attrs, name);
        if (raw == null) {
            return def;
        }
        try {
            return raw.startsWith("#") ? Color.parseColor(raw) : (int) Long.parseLong(raw);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** Text of an attribute: a literal or a string resource; null if absent. */
    public static CharSequence text(Context context, AttributeSet attrs, String name) {
        int res = resourceId(context, attrs, name);
        if (res != 0) {
            try {
                return context.getText(res);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return raw(attrs, name);
    }

    /** Drawable of an attribute: a drawable/mipmap resource or a literal colour; null if absent. */
    public static Drawable drawable(Context context, AttributeSet attrs, String name) {
        int res = resourceId(context, attrs, name);
        if (res != 0) {
            try {
                return ContextCompat.getDrawable(context, res);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        String raw = raw(attrs, name);
        if (raw != null && raw.startsWith("#")) {
            return new ColorDrawable(color(context, attrs, name, 0));
        }
        return null;
    }

    public static boolean bool(Context context, AttributeSet attrs, String name, boolean def) {
        int res = resourceId(context, attrs, name);
        if (res != 0) {
            try {
                return context.getResources().getBoolean(res);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        String raw = raw(attrs, name);
        return raw == null ? def : Boolean.parseBoolean(raw);
    }

    public static float dimension(Context context, AttributeSet attrs, String name, float def) {
        int res = resourceId(context, attrs, name);
        if (res != 0) {
            try {
                return context.getResources().getDimension(res);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        String raw = raw(attrs, name);
        return raw == null ? def : parseDimension(context, raw, def);
    }

    /** The raw string of an attribute, or null; references are not resolved. */
    public static String raw(AttributeSet attrs, String name) {
        return attrs == null ? null : attrs.getAttributeValue(NS, name);
    }

    /** The resource id an attribute refers to ("@..." or "?..."), or 0 for a literal. */
    private static int resourceId(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) {
            return res;
        }
        String raw = attrs.getAttributeValue(NS, name);
        if (raw != null && raw.length() > 1 && (raw.charAt(0) == '@' || raw.charAt(0) == '?')) {
            try {
                int id = Integer.parseInt(raw.substring(1));
                if (raw.charAt(0) == '@') {
                    return id;
                }
                TypedValue value = new TypedValue();
                if (context.getTheme().resolveAttribute(id, value, true)) {
                    return value.resourceId;
                }
            } catch (NumberFormatException ignored) {
                // a name such as "@color/x" that was not compiled: no id to resolve
            }
        }
        return 0;
    }

    private static float parseDimension(Context context, String raw, float def) {
        String[] suffixes = {"dip", "dp", "sp", "px", "pt", "in", "mm"};
        int[] units = {TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP,
                TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN,
                TypedValue.COMPLEX_UNIT_MM};
        for (int i = 0; i < suffixes.length; i++) {
            if (raw.endsWith(suffixes[i])) {
                try {
                    float number = Float.parseFloat(raw.substring(0, raw.length() - suffixes[i].length()));
                    return TypedValue.applyDimension(units[i], number, context.getResources().getDisplayMetrics());
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        try {
            return Float.parseFloat(raw);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
