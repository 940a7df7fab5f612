/*
 * Wraps the list layout, whose root is the RecyclerView, reached through recyclerList. Having no
 * variables, every binding method does nothing.
 */
package cysavio.minecrafthome.mansionminecraft.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Written as the data binding compiler would for layout recycler, which binds no variable.
 */
public class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerList;

    public RecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 of mapBindings is the root view, cast here, so the layout's root must stay a
        // RecyclerView.
        recyclerList = (RecyclerView) mapBindings(bindingComponent, root, 1, null, null)[0];
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
