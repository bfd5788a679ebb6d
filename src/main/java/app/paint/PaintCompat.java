/*
 * Paint subclass that ignores text locale lists and offers constructors that set a Porter-Duff
 * transfer mode.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public final class PaintCompat extends Paint {
    public PaintCompat() {
    }

    @Override
    public final void setTextLocales(@NonNull LocaleList localeList) {
    }

    public PaintCompat(int flags) {
        super(flags);
    }

    public PaintCompat(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    // Always anti-aliased; the flags argument is not used.
    public PaintCompat(PorterDuff.Mode mode, int flags) {
        super(1);
        setXfermode(new PorterDuffXfermode(mode));
    }
}
