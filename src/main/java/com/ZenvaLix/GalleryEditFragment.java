/*
 * Shows the photos list as a horizontal strip of thumbnails and forwards taps and button presses
 * to callbacks set by the host. A constructor fills photos and builds a ProductAdapter over
 * imageView, photos and the items list. onCreateView inflates the layout and wires the three
 * buttons. onActivityCreated then attaches a ThumbnailAdapter and a horizontal layout to the
 * recycler and hands both back to the ProductAdapter, which reports thumbnail taps to
 * onClick(int). onPanelShow rebuilds items from the photos' base names. Only the savedState int
 * survives parceling.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.PixeristFX.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GalleryEditFragment extends EditFragment implements View.OnTouchListener, ItemClickListener  {
    private ProgressBar galleryProgressBar;
	  
    Button undoButton;
    Button redoButton;
    Button fullscreenButton;
    ViewCallback undoCallback;
    ViewCallback redoCallback;
    ViewCallback fullscreenCallback;
	View rootView;
    ImageView imageView;
    boolean showUndoRedo = true;
    Context context;
	int thumbWidth = 80;
	int thumbHeight = 80;
	/**
	 * Holds one ListItem per entry of photos and is rebuilt by onPanelShow. The same list object
	 * goes to the ProductAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<ListItem> items = new  ArrayList<ListItem>();
	private ArrayList<FilterItem> photos = new  ArrayList<FilterItem>();
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView galleryRecycler;
	private RecyclerView.Adapter adapter;
	ProductAdapter controller;
	/**
	 * Holds the single value written to and read from a Parcel; apart from the Parcel constructor,
	 * nothing in this class assigns it.
	 */
	private int savedState;
	  
    public GalleryEditFragment(){
    	super();
    	context = getActivity();
    	photos = PixeristMain.getFilterItems();
    	controller = new ProductAdapter(imageView, photos, items);
    }
    
    public GalleryEditFragment(Context context, ImageView imageView, ArrayList<FilterItem> photos) {
    	this.context = context;
    	this.photos = photos;
    	controller = new ProductAdapter(imageView, photos, items);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(savedState);
    }

    public static final Parcelable.Creator<GalleryEditFragment> CREATOR = new Parcelable.Creator<GalleryEditFragment>() {
        public GalleryEditFragment createFromParcel(Parcel in) {
            return new GalleryEditFragment(in);
        }

        public GalleryEditFragment[] newArray(int size) {
            return new GalleryEditFragment[size];
        }
    };

    /**
     * Restores only savedState; photos keeps the empty list from its initializer and no
     * ProductAdapter is built.
     */
    public GalleryEditFragment(Parcel in) {
        savedState = in.readInt();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_galerias, container, false);
        galleryRecycler = (RecyclerView) rootView.findViewById(R.id.galerias_recycler_view);
        galleryProgressBar = (ProgressBar) rootView.findViewById(R.id.galeria_progress);
        
        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        
        undoButton = (Button) rootView.findViewById(R.id.undo);
        undoButton.setOnClickListener(this);
        redoButton = (Button) rootView.findViewById(R.id.redo);
        redoButton.setOnClickListener(this);
        
        // enabled comes from EditFragment; when it is false the undo and redo buttons keep
        // whatever visibility the layout gives them.
        if (enabled) {
        	undoButton.setVisibility(View.VISIBLE);
        	redoButton.setVisibility(View.VISIBLE);
        }
        
        galleryRecycler.getItemAnimator().setAddDuration(1000);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs galleryRecycler from onCreateView and a controller built by one of the two
        // non-Parcel constructors.
        adapter = new ThumbnailAdapter(controller, R.layout.botao_galeria, context);
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryRecycler.setAdapter(adapter);
        galleryRecycler.setLayoutManager(layoutManager);
        galleryRecycler.setItemAnimator(new DefaultItemAnimator());
        galleryRecycler.setHasFixedSize(true);
        // Gives the ProductAdapter the adapter and recycler it drives, and registers this fragment
        // so that a thumbnail tap ends in onClick(int).
        controller.setAdapter(adapter);
        controller.setRecyclerView(galleryRecycler);
        controller.setItemClickListener(this);
        
    }
    
    @Override
    public void setSaveListener(ViewCallback actionListener) {
        this.saveListener = actionListener;
    }
    
    /**
     * Reports the tapped thumbnail index to the save listener shifted by 500, so index 3 arrives
     * as 503; setSaveListener must have run first.
     */
    public void onClick(int id) {
        saveListener.onIndex(id + 500);
    }
    
    @Override
    public void setFullscreenListener(ViewCallback actionListener) {
    	this.fullscreenCallback = actionListener;
    }
    
    /**
     * The alternate-apply listener is kept as undoCallback and the cancel listener as
     * redoCallback; onClick(View) fires them from the undo and redo buttons.
     */
    @Override
    public void setAltApplyListener(ViewCallback actionListener) {
    	this.undoCallback = actionListener;
    }
    
    @Override
    public void setCancelListener(ViewCallback actionListener) {
    	this.redoCallback = actionListener;
    }
    
    @Override
    public void onPanelShow() {
    	// Clears before refilling, so repeated calls never duplicate entries; with three photos,
    	// items ends with three ListItems. The adapter stays null until onActivityCreated, hence
    	// the check.
    	items.clear();
		for(int i=0; i<photos.size(); i++){
			ListItem item = new ListItem();
			item.setName(photos.get(i).getBaseName());
			items.add(item);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
    }
    
    @Override
	public void onClick(View v) {
		int id = v.getId();
		
		// The checks are separate ifs, but a view has one id, so at most one callback fires. Each
		// callback must have been set through its setter before its button is pressed.
		if (id == R.id.fullscreen) {
			fullscreenCallback.onReset();
		}
		if (id == R.id.undo) {
			undoCallback.onCancel();
		}
		if (id == R.id.redo) {
			redoCallback.onHide();
		}
	}
    
    
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child-manager field by reflection after
            // detach, so a later attach does not keep the previous manager. A missing or
            // inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public String getToolName(){
    	return "EditaGalerias";
    }
    
	@Override
	public ProgressBar getProgressBar() {
		return galleryProgressBar;
	}

	/**
	 * Stores nothing in the bundle; the only persisted value is savedState, written through
	 * writeToParcel.
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
	}

}
