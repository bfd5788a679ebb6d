/* Stand-in for androidx data binding (androidx.databinding runtime and the classes its compiler generates): a small replacement written for this app, with only the members the app calls. */
package androidx.databinding;

import android.view.View;

import databinding.LeftMenuBinding;
import databinding.RightMenuBinding;

/** The mapper that data binding's compiler would generate: the app's data-bound layouts and their bindings. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == org.zalrivan.easybible.R.layout.carbon_floatingactionmenu_left) {
            return new LeftMenuBinding(view);
        }
        if (layoutId == org.zalrivan.easybible.R.layout.carbon_floatingactionmenu_right) {
            return new RightMenuBinding(view);
        }
        return null;
    }
}
