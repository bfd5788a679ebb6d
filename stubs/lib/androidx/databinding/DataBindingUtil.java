/* Stand-in for androidx data binding (androidx.databinding runtime and the classes its compiler generates): a small replacement written for this app, with only the members the app calls. */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates data-bound layouts and hands back their bindings. */
public final class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** Inflates the layout and returns its binding; throws if the layout is not data-bound. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(view, layoutId);
    }

    /** The binding of an already inflated data-bound layout. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        ViewDataBinding binding = sMapper.getDataBinder(root, layoutId);
        // A layout the mapper does not know throws here, whereas androidx's
        // DataBindingUtil.inflate returns null for such a layout.
        if (binding == null) {
            throw new IllegalArgumentException("The layout is not a data-bound layout: "
                    + root.getResources().getResourceEntryName(layoutId));
        }
        return (T) binding;
    }
}
