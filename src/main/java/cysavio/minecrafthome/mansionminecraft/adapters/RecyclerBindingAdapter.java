/*
 * A generic list adapter. Each row is inflated through data binding from one layout, and its item
 * is set on the binding variable variableId, with the bindings run at once. A tap on a row hands
 * its position and item to the optional listener. The adapter reads the caller's list directly, so
 * the caller must notify it after changing that list.
 */
package cysavio.minecrafthome.mansionminecraft.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Binds each item to one row layout through the binding variable variableId.
 */
public class RecyclerBindingAdapter<T> extends RecyclerView.Adapter<RecyclerBindingAdapter.BindingHolder> {
    private final int holderLayout, variableId;
    private final List<T> items;
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public RecyclerBindingAdapter(int holderLayout, int variableId, List<T> items) {
        this.holderLayout = holderLayout;
        this.variableId = variableId;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), holderLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        final T item = items.get(position);
        // setVariable's result is ignored, so with a variableId the row binding does not know, the
        // row stays empty without any error.
        holder.binding.setVariable(variableId, item);
        // Forces the bindings now instead of on the next frame, so a row is measured with its data
        // already in place.
        holder.binding.executePendingBindings();
        // Set on every bind, so a recycled row reports its current item. The listener is read at
        // tap time, so setting it after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
