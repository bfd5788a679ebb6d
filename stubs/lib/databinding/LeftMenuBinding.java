/* Stand-in for androidx data binding (androidx.databinding runtime and the classes its compiler generates): a small replacement written for this app, with only the members the app calls. */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import carbon.BR;
import carbon.component.MenuItem;

import org.zalrivan.easybible.R;

/** The binding of carbon_floatingactionmenu_left: a menu item's title in the label, its icon on the button. */
public class LeftMenuBinding extends ViewDataBinding {
    public final ImageView carbonFab;
    public final TextView carbonLabel;
    protected MenuItem mData;

    public LeftMenuBinding(View root) {
        super(root);
        carbonFab = root.findViewById(R.id.carbon_fab);
        carbonLabel = root.findViewById(R.id.carbon_label);
    }

    public MenuItem getData() {
        return mData;
    }

    public void setData(MenuItem data) {
        mData = data;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.data) {
            setData((MenuItem) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        MenuItem data = mData;
        carbonLabel.setText(data == null ? null : data.getTitle());
        carbonFab.setImageDrawable(data == null ? null : data.getIcon(getRoot().getContext()));
        boolean enabled = data == null || data.isEnabled();
        carbonFab.setEnabled(enabled);
        carbonLabel.setEnabled(enabled);
    }
}
