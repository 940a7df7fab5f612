/*
 * Turns a layout id into the binding object written for that layout, handing each one the
 * component and its inflated root view. Only the three bound layouts are known here; any other id,
 * activity_main included, gives null, so a new bound layout needs its own case.
 */
package android.databinding;

import android.view.View;

import cysavio.minecrafthome.mansionminecraft.R;
import cysavio.minecrafthome.mansionminecraft.databinding.ActivityScrollingBinding;
import cysavio.minecrafthome.mansionminecraft.databinding.ItemListBinding;
import cysavio.minecrafthome.mansionminecraft.databinding.RecyclerBinding;

/**
 * Written as the data binding compiler would: makes the binding of each bound layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_scrolling:
                return new ActivityScrollingBinding(bindingComponent, view);
            case R.layout.item_list:
                return new ItemListBinding(bindingComponent, view);
            case R.layout.recycler:
                return new RecyclerBinding(bindingComponent, view);
        }
        return null;
    }
}
