/*
 * Inflates a data-binding layout and stores the bound data, which it passes to the layout's data
 * variable.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import carbon.BR;

import java.io.Serializable;

public class BindingViewHolder<DataType> implements BindableView<DataType> {

    public final ViewDataBinding binding;
    public final View root;

    public DataType data;

    public BindingViewHolder(int layoutRes, ViewGroup viewGroup) {
        // attachToParent is false, so the view group only supplies context and layout params and
        // the caller adds the view itself.
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), layoutRes, viewGroup, false);

        root = binding.getRoot();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(Serializable data) {
        // Erasure means this cast is not checked at runtime, so a mismatched type surfaces only
        // where data is later used.
        this.data = (DataType) data;
        binding.setVariable(BR.data, data);
        // Applies the new variable immediately instead of on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public final View getView() {
        return root;
    }
}
