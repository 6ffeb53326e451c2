/*
 * Lists InspirationItem entries in a vertical RecyclerView, using InspirationAdapter with
 * item_inspiracao rows. The list is wired in onActivityCreated, after onCreateView has found the
 * RecyclerView. Taps reported through onClick(int) pass a fixed id to the save listener, and
 * onDestroyView detaches the adapter.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.PixeristFX.R;

import java.util.ArrayList;

public class StoreFragment extends EditFragment implements View.OnClickListener {

    public static int greenBadgeRes = R.drawable.base_botoes_loja_verde;
    public static int yellowBadgeRes = R.drawable.base_botoes_loja_amarelo;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private ArrayList<InspirationItem> items;
    View rootView;
    ViewCallback listener;
    Context context;

    public StoreFragment(Context context, ArrayList<InspirationItem> items) {
        this.context = context;
        // The list is kept by reference, not copied, so changes the caller makes appear once the
        // adapter rebinds.
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exibe_loja, container, false);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.loja_recycler_view);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(1000L);
        LayoutUtils.applyLayout(LayoutUtils.getLayout(context), context);


        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new InspirationAdapter(context, this, items, R.layout.item_inspiracao);
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void setSaveListener(ViewCallback viewCallback) {

        this.listener = viewCallback;

    }

    public void onClick(int i) {
        // Ignores the position i and always sends R.id.item_preco2. It does so only when
        // BitmapHelper.getGoogleId returns non-null; otherwise the tap does nothing.
        // setSaveListener must have run first.
        if (BitmapHelper.getGoogleId(context) != null)
            listener.onIndex(R.id.item_preco2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("Pixerist", "onDestroyView");
        // Detaching the adapter stops the RecyclerView from holding it after the view is gone. The
        // gc call that follows is only a request.
        recyclerView.setAdapter(null);
        System.gc();
    }

    @Override
    public void onClick(View v) {

    }

}
