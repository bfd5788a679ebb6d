/*
 * Combines two text change events into a Boolean that is true only when both editables hold text.
 * TextUtils.isEmpty treats null and zero length alike, so either case gives false.
 */
package carbon.widget;

import android.text.TextUtils;

import rx.textview.TextChangeEventBase;
import rx.functions.BiPredicateCompat;

public final class CombineLatestFunction implements BiPredicateCompat {

    public CombineLatestFunction() {
        super();
    }

    @Override
    public final Object apply(Object o, Object o2) {
        final TextChangeEventBase textViewTextChangeEvent = (TextChangeEventBase) o;
        final TextChangeEventBase textViewTextChangeEvent2 = (TextChangeEventBase) o2;
        return !TextUtils.isEmpty(textViewTextChangeEvent.editable()) && !TextUtils.isEmpty(textViewTextChangeEvent2.editable());
    }
}
