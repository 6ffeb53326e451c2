/*
 * Lists purchase items in a vertical RecyclerView inside the exibe_loja layout. The three-argument
 * constructor copies the item list and builds a SimpleItemAdapter. onCreateView finds the
 * RecyclerView, and onActivityCreated, which must follow it, wraps the SimpleItemAdapter in a
 * CatalogAdapter, attaches both to the list and registers this fragment as the item listener.
 * Selecting item i reports i + 700 through the save listener. Only savedIndex goes to and comes
 * back from a Parcel.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.PixeristFX.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GalleryFragment extends EditFragment implements View.OnClickListener, ItemSelectListener {

    /**
     * Rebuilds the fragment through the Parcel constructor, which restores only savedIndex, not
     * the item list or the adapter.
     */
    public static final Parcelable.Creator<GalleryFragment> CREATOR = new Parcelable.Creator<GalleryFragment>() {
        public GalleryFragment fromParcel(Parcel in) {
            return new GalleryFragment(in);
        }

        @Override
        public GalleryFragment createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public GalleryFragment[] newArray(int size) {
            return new GalleryFragment[size];
        }

    };
    public static int greenBadgeRes = R.drawable.base_botoes_loja_verde;
    public static int yellowBadgeRes = R.drawable.base_botoes_loja_amarelo;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private ArrayList<PurchaseItem> items = new ArrayList<PurchaseItem>();
    View rootView;
    ViewCallback listener;
    SimpleItemAdapter itemController;
    ImageView imageView;
    private int savedIndex;
    Context context;

    public GalleryFragment() {

    }

    public GalleryFragment(Context context, ImageView iv, ArrayList<PurchaseItem> data) {
        this.context = context;
        // ArrayList.clone copies the list but not its elements. Later adds or removes by the
        // caller do not change this list, but the PurchaseItem objects are shared.
        this.items = (ArrayList<PurchaseItem>) data.clone();
        // The ImageView goes straight to the adapter; this constructor leaves the imageView field
        // unset.
        itemController = new SimpleItemAdapter(context, iv, items);
    }

    public GalleryFragment(Parcel in) {
        savedIndex = in.readInt();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.exibe_loja, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.loja_recycler_view);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(1000L);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CatalogAdapter(context, itemController, R.layout.item_compra);
        // Stable ids let RecyclerView keep rows matched across updates, which requires the adapter
        // to return a consistent id per item.
        adapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The controller receives the adapter and list it serves, and reports selections to this
        // fragment as its ItemSelectListener.
        itemController.setAdapter(adapter);
        itemController.setRecyclerView(recyclerView);
        itemController.setOnItemSelectListener(this);
    }

    @Override
    public void setSaveListener(ViewCallback viewCallback) {

        this.listener = viewCallback;

    }

    public void onClick(int i) {
        // Adds 700 to the position, so position 3 sends onIndex(703). setSaveListener must have
        // been called first.
        listener.onIndex(i + 700);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getToolName() {
        return "EditaGalerias";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only savedIndex, matching the single readInt in the Parcel constructor.
        dest.writeInt(savedIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the support library's child fragment manager after detaching
        try {
            // After detaching, reflection sets the support Fragment's private
            // mChildFragmentManager to null. A missing field or denied access is rethrown as an
            // unchecked exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
