package cysavio.minecrafthome.mansionminecraft;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cysavio.minecrafthome.mansionminecraft.adapters.RecyclerBindingAdapter;
import cysavio.minecrafthome.mansionminecraft.databinding.RecyclerBinding;
import cysavio.minecrafthome.mansionminecraft.model.Model;
import cysavio.minecrafthome.mansionminecraft.model.Urls;

public class ListFragment extends Fragment {

    RecyclerBindingAdapter adapter;
    RecyclerBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycler, container, false);
        Model model = ((ScrollingActivity) getActivity()).getModel();
        // Without a model no adapter is set, and the list stays empty.
        if (model != null) {
            // Each item_list row receives its item as the binding variable data.
            adapter = new RecyclerBindingAdapter<>(R.layout.item_list, BR.data, model.getUrls());
            // The detail is added on top and the list is hidden rather than replaced, both on the
            // back stack, so Back shows the list again.
            adapter.setOnItemClickListener((position, item) -> {
                getFragmentManager().beginTransaction()
                        .add(R.id.cont, DataFragment.getInstance((Urls) item))
                        .hide(ListFragment.this)
                        .addToBackStack("back")
                        .commit();
            });
            binding.recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.recyclerList.setAdapter(adapter);
        }

        return binding.getRoot();
    }


}
