/*
 * Fills one list row with a map's title and the first of its pictures, taken from the data
 * variable. It registers no observables, so a row is redrawn only when data is set again or the
 * binding is invalidated. A map being unlocked therefore does not change its row.
 */
package cysavio.minecrafthome.mansionminecraft.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cysavio.minecrafthome.mansionminecraft.BR;
import cysavio.minecrafthome.mansionminecraft.R;
import cysavio.minecrafthome.mansionminecraft.model.Urls;
import cysavio.minecrafthome.mansionminecraft.utils.Utils;

/**
 * Written as the data binding compiler would for layout item_list: variable data, a map's title
 * and first picture.
 */
public class ItemListBinding extends ViewDataBinding {
    /**
     * Slot 1 is the picture and slot 2 the title; slot 0 is not read.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_image, 1);
        sViewsWithIds.put(R.id.item_title, 2);
    }

    public final ImageView itemImage;
    public final TextView itemTitle;
    private Urls mData;
    private boolean mDirty;

    public ItemListBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, so nothing on Urls is observed.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        itemImage = (ImageView) bindings[1];
        itemTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setData(Urls data) {
        mData = data;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.data) {
            return false;
        }
        setData((Urls) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Not reached while no local field is registered, and false would skip the rebind anyway.
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        if (mData != null) {
            itemTitle.setText(mData.getTitle());
            // getFromList gives null instead of throwing when the picture list is absent or empty,
            // and that null is passed on to loadImage.
            Utils.loadImage(itemImage, getFromList(mData.getIm_url(), 0));
        }
    }
}
