package com.ZenvaLix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.PixeristFX.R;

import billing.PlayBilling;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The photo editor. It shows the photo in a TouchImageView under the toolbar and hosts the
 * EditFragment tools in the panel above it: a tool gets the toolbar, the host's listeners and
 * this activity as its ViewCallback; OK puts the tool's result on the photo.
 */
public class PixeristMain extends MonitoredActivity implements ViewCallback, Toolbar.OnMenuItemClickListener, View.OnClickListener {

    static final int PICK_IMAGE = 1;

    public static boolean analyticsEnabled = false;
    public static boolean slideMode = false;
    public static boolean useStoredToken = false;
    public static String storedToken = "";

    static ArrayList<FilterItem> filterItems;

    Toolbar toolbar;
    TouchImageView imageView;
    Bitmap photo;
    EditFragment tool;
    /** The photo after each step, for undo and redo; current is the one shown. */
    final ArrayList<Bitmap> history = new ArrayList<Bitmap>();
    int current;

    /**
     * Per-screen setup: the shared image loader, the RenderScript probe (before any background
     * task builds a RenderScriptEffects), and the server setting for the picture and style
     * addresses.
     */
    public static void init(Activity activity) {
        new BitmapHelper(activity);
        new RenderScriptEffects(activity);
        String server = activity.getString(R.string.servidor);
        FilterResources.fullImageUrlPrefix = server + "/images/img_";
        FilterResources.thumbImageUrlPrefix = server + "/images/th_";
        BitmapHelper.setServerUrl(server);
        BitmapHelper.setBackupServerUrl(server);
    }

    /**
     * A half-size copy, for when the full one does not fit in memory.
     */
    public static Bitmap reduceBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
    }

    /** The filter galleries, built when the editor first starts. */
    public static ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    /**
     * The frames, the preset tables of FrameCommandTables, and one gallery for each style of the
     * style server, built as FilterItem builds them: its thumbnails are the style's sample
     * pictures (op 109), and its presets post the photo under the style's name (op 117). The
     * style galleries can only be tried until paid for.
     */
    static ArrayList<FilterItem> buildFilterItems(Context context) {
        ArrayList<FilterItem> items = new ArrayList<FilterItem>();
        FilterItem frames = gallery(context, "Molduras", FrameCommandTables.frameNames, FrameCommandTables.outlineSeqA, R.drawable.th_mold_branca_02);
        frames.setAltMap(FrameCommandTables.outlineSeqB);
        frames.setDefaultMap(FrameCommandTables.outlineSeqC);
        items.add(frames);
        items.add(gallery(context, "Efeitos", null, FrameCommandTables.shapeTemplates, R.drawable.th_foco_01));
        items.add(gallery(context, "Foco", null, FrameCommandTables.drawSteps, R.drawable.th_foco_03));
        items.add(gallery(context, "Filtros", null, presets("commandSeq"), R.drawable.th_papel_01));
        items.add(gallery(context, "Luz", null, presets("pulseSeq"), R.drawable.th_old_film_1));
        for (int i = 0; i < FilterResources.styleNames.length; i++) {
            String style = FilterResources.styleNames[i];
            FilterItem item = gallery(context, style, new String[]{style + " 1", style + " 2", style + " 3", style + " 4"}, null, R.drawable.th_textura_slide_01);
            item.populateFileNames(i);
            item.setAltMap(item.getPixelMap());
            item.setReady(true);
            int[][] posts = new int[item.getValueList().length][];
            for (int j = 0; j < posts.length; j++) {
                posts[j] = new int[]{117, 0};
            }
            item.setPixelMap(posts);
            item.setDefaultMap(posts);
            item.setNameList(new String[]{style});
            item.setChecked(true);
            item.setPremium(true);
            items.add(item);
        }
        return items;
    }

    static FilterItem gallery(Context context, String name, String[] names, int[][] presets, int thumbnail) {
        FilterItem item = new FilterItem();
        item.setBaseName(name);
        if (names == null) {
            names = new String[presets.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = name + " " + (i + 1);
            }
        }
        item.setValueList(names);
        if (presets != null) {
            item.setPixelMap(presets);
            item.setDefaultMap(presets);
        }
        item.setIndex(100);
        item.loadResource(context, thumbnail);
        item.setLoaded(true);
        return item;
    }

    /** The single presets of FrameCommandTables whose names start with prefix, in their order. */
    static int[][] presets(String prefix) {
        ArrayList<int[]> presets = new ArrayList<int[]>();
        try {
            for (Field field : FrameCommandTables.class.getFields()) {
                if (field.getName().startsWith(prefix) && field.getType() == int[].class) {
                    presets.add((int[]) field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return presets.toArray(new int[0][]);
    }

    public static void onApplyFilter(Context context) {
        BitmapHelper.logCommand("aplica_filtro");
    }

    /**
     * Writes the picture as a JPEG into Pictures/Pixerist and has the media scanner add it to the
     * gallery. Returns the file, or null when it could not be written.
     */
    public static File saveToGallery(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pixerist");
        File file = writeJpeg(bitmap, folder, "Pixerist_" + System.currentTimeMillis() + ".jpg");
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        return file;
    }

    /**
     * Writes the picture to Pixerist/Pixerist_share.jpg, which ShareOnFacebook shares.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pixerist");
        if (writeJpeg(bitmap, folder, "Pixerist_share.jpg") != null) {
            activity.startActivity(new Intent(activity, ShareOnFacebook.class));
        }
    }

    static File writeJpeg(Bitmap bitmap, File folder, String name) {
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tools are built with the photo and are not re-created from a saved state.
        super.onCreate(null);
        init(this);
        setContentView(R.layout.pixerist_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageView = (TouchImageView) findViewById(R.id.imagem);
        showMainMenu();
        if (filterItems == null) {
            filterItems = buildFilterItems(this);
        }

        if (getIntent().getData() != null) {
            loadPhoto(getIntent().getData());
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, getString(R.string.escolha_foto)), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            loadPhoto(data.getData());
        } else if (photo == null) {
            finish();
        }
    }

    void loadPhoto(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // The tools draw on the photo itself, so it is decoded mutable.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            photo = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo == null) {
            finish();
            return;
        }
        history.clear();
        history.add(photo);
        current = 0;
        imageView.setImageBitmap(photo);
    }

    void showMainMenu() {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_editor);
        toolbar.setNavigationIcon(null);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(this);
    }

    void showTool(EditFragment fragment) {
        if (photo == null || tool != null) {
            return;
        }
        tool = fragment;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_ok);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        fragment.setToolbar(toolbar);
        fragment.setClickListener(this);
        fragment.setMenuListener(this);
        fragment.setActivity(this);
        fragment.setSaveListener(this);
        fragment.setApplyListener(this);
        fragment.setAltApplyListener(this);
        fragment.setCancelListener(this);
        fragment.setFullscreenListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.painel, fragment).commitNow();
        fragment.onPanelShow();
    }

    /**
     * Closes the open tool; with apply, its result becomes the photo.
     */
    void closeTool(boolean apply) {
        EditFragment fragment = tool;
        if (fragment == null) {
            return;
        }
        if (apply) {
            Bitmap result = fragment.getResultBitmap();
            if (result != null) {
                photo = result;
                history.subList(current + 1, history.size()).clear();
                history.add(photo);
                current++;
            }
        }
        tool = null;
        fragment.onPanelHide();
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        toolbar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(photo);
        showMainMenu();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ok) {
            closeTool(true);
        } else if (id == R.id.salva && photo != null) {
            saveToGallery(this, photo);
            Toast.makeText(this, R.string.foto_salva, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.compartilha && photo != null) {
            shareBitmap(this, photo);
        } else if (id == R.id.ferramenta_galerias) {
            GalleryEditFragment strip = new GalleryEditFragment(this, imageView, filterItems);
            strip.setEnabled(true);
            showTool(strip);
        } else if (id == R.id.ferramenta_loja) {
            showTool(new GalleryFragment(this, imageView, purchaseItems()));
        } else if (id == R.id.ferramenta_inspiracao) {
            ArrayList<InspirationItem> items = new ArrayList<InspirationItem>();
            for (FilterItem gallery : premiumItems()) {
                items.add(new InspirationItem(gallery.getThumbnail(), gallery.getBaseName()));
            }
            showTool(new StoreFragment(this, items));
        } else if (id == R.id.ferramenta_galeria_web) {
            InspirationWebFragment web = new InspirationWebFragment(this, imageView, R.layout.exibe_web);
            web.setUrl(getString(R.string.servidor) + "/inspiration/");
            showTool(web);
        } else if (id == R.id.ferramenta_hue) {
            showTool(new HueFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_brilho_contraste) {
            showTool(new BriConSatEditor(this, photo, imageView));
        } else if (id == R.id.ferramenta_balanco_cores) {
            showTool(new ColorBalanceEditor(this, photo, imageView));
        } else if (id == R.id.ferramenta_nitidez) {
            showTool(new EditSharpenFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_temperatura) {
            showTool(new EditTemperatureFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_vibracao) {
            showTool(new EditVibranceFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_exposicao) {
            showTool(new ExposureFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_ganho) {
            showTool(new GainFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_gama) {
            showTool(new GammaFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_brilho_suave) {
            showTool(new GlowFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_holga) {
            showTool(new HolgaFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_espelho) {
            showTool(new MirrorFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_rotacao) {
            showTool(new RotateFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_desfoque) {
            showTool(new BlurEditor(this, photo, imageView));
        } else if (id == R.id.ferramenta_caleidoscopio) {
            showTool(new KaleidoscopeFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_niveis) {
            showTool(new LevelsFragment(this, photo, imageView));
        } else if (id == R.id.ferramenta_cortar) {
            showTool(new CropFragment(this, photo, imageView));
        }
        return true;
    }

    /**
     * The toolbar's navigation button: back out of the open tool.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (tool == null) {
            super.onBackPressed();
        } else if (!tool.isBusy()) {
            closeTool(false);
        }
    }

    /**
     * A tool's apply button.
     */
    @Override
    public void onShow() {
        closeTool(true);
    }

    /** Redo. */
    @Override
    public void onHide() {
        if (current < history.size() - 1) {
            photo = history.get(++current);
            imageView.setImageBitmap(photo);
        }
    }

    /** Undo. */
    @Override
    public void onCancel() {
        if (current > 0) {
            photo = history.get(--current);
            imageView.setImageBitmap(photo);
        }
    }

    /**
     * A tool's fullscreen button: hides or shows the toolbar.
     */
    @Override
    public void onReset() {
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onValue(int progress) {
    }

    /** The galleries that are sold. */
    ArrayList<FilterItem> premiumItems() {
        ArrayList<FilterItem> items = new ArrayList<FilterItem>();
        for (FilterItem item : filterItems) {
            if (item.isPremium()) {
                items.add(item);
            }
        }
        return items;
    }

    /** The catalogue: each premium gallery, with the store's price or, once paid, "usar". */
    ArrayList<PurchaseItem> purchaseItems() {
        ArrayList<PurchaseItem> items = new ArrayList<PurchaseItem>();
        for (FilterItem item : premiumItems()) {
            String name = item.getBaseName();
            String price = PlayBilling.isPaid(name) ? getString(R.string.usar) : PlayBilling.getPrice(name);
            items.add(new PurchaseItem(item.getThumbnail(), name, getString(R.string.estilo, name), price, false));
        }
        return items;
    }

    /**
     * 500 + i: gallery i was picked in the gallery strip; its filter screen opens. 700 + i:
     * catalogue item i; the store sells it. R.id.item_preco2: the inspiration store's buy button.
     */
    @Override
    public void onIndex(int index) {
        ArrayList<FilterItem> sold = premiumItems();
        if (index >= 500 && index < 500 + filterItems.size()) {
            closeTool(false);
            // a new key, so that the style server gets this photo and not an earlier one's result
            BitmapHelper.generateRandomCode();
            BitmapHelper.updateTimestamp();
            showTool(new EditaFiltrosFragment(this, photo, imageView, filterItems.get(index - 500), imageView.getWidth(), imageView.getHeight()));
        } else if (index >= 700 && index < 700 + sold.size()) {
            PlayBilling.purchase(this, sold.get(index - 700).getBaseName());
        } else if (index == R.id.item_preco2) {
            PlayBilling.purchase(this, "inspiracao");
        }
    }

    @Override
    public void onAction(int id) {
        if (id == R.id.ok) {
            closeTool(true);
        }
    }
}
