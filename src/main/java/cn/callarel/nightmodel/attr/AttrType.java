/*
 * Base class for the attributes that night mode can re-apply to a view. A subclass fixes the
 * attribute name in its constructor and implements apply. The shared helpers work in both
 * directions: one turns a recorded "@id" value into a resource entry name, and the other turns a
 * name back into a drawable. That name is looked up against whatever resources the context holds
 * when apply runs.
 */
package cn.callarel.nightmodel.attr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * One view attribute that night mode can re-apply, such as "background" or "textColor".
 * The inflater records, for each view, the resource name behind a supported attribute
 * (getResourceName); switching mode looks that name up again and applies it (apply).
 */
public abstract class AttrType {

    /**
     * Resource types that getDrawable tries, in this order, when it looks up a name.
     */
    public static final String DEFTYPE_DRAWABLE = "drawable";
    public static final String DEFTYPE_MIPMAP = "mipmap";
    public static final String DEFTYPE_COLOR = "color";

    private final String attrType;

    public AttrType(String attrType) {
        this.attrType = attrType;
    }

    /** The attribute name this type handles, as written in layouts. */
    public String getAttrType() {
        return attrType;
    }

    /** Applies the resource named resName to the view. */
    public abstract void apply(View view, String resName);

    /** The resource name behind an attribute value ("@2131034112" gives its entry name). */
    public String getResourceName(String attrValue, Resources resources) {
        return getIntResourceName(attrValue, resources);
    }

    /** Called once when the view is recorded, before any apply. */
    public void getInfoFromView(View view) {
    }

    /**
     * Entry name of a "@id" attribute value; null when the value is no resource reference or
     * the id does not resolve.
     */
    public String getIntResourceName(String attrValue, Resources resources) {
        // Only values of the form "@<number>" name a resource. A literal colour such as "#ff0000",
        // or an empty value, yields null.
        if (TextUtils.isEmpty(attrValue) || !attrValue.startsWith("@")) {
            return null;
        }
        try {
            int id = Integer.parseInt(attrValue.substring(1));
            // An id of 0 is never a valid resource, so "@0" yields null without a lookup.
            if (id == 0) {
                return null;
            }
            return resources.getResourceEntryName(id);
        } catch (NumberFormatException | Resources.NotFoundException e) {
            return null;
        }
    }

    /** A drawable (or mipmap, or colour) resource by name from the current resources. */
    protected Drawable getDrawable(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // The first type under which the name exists wins, so a name present as both a drawable
        // and a colour gives the drawable. getIdentifier returns 0 when the name is absent under a
        // type.
        for (String defType : new String[]{DEFTYPE_DRAWABLE, DEFTYPE_MIPMAP, DEFTYPE_COLOR}) {
            int resId = resources.getIdentifier(resName, defType, packageName);
            if (resId != 0) {
                try {
                    return ContextCompat.getDrawable(context, resId);
                } catch (Resources.NotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
