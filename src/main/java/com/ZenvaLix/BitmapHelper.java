/*
 * Gathers static helpers for bitmap decoding, resizing and colour filtering, URL lists, a server
 * round trip that turns a picture and a style name into a processed bitmap, private-file caching,
 * connectivity probing, preferences, ads and analytics events. Most state sits in static fields
 * shared by every caller: the online flag, server URLs, tokens, the random code, the timestamp and
 * the last sent key. processImage reads several of these, so the setters, generateRandomCode and
 * updateTimestamp feed it. An instance built with a Context also holds the shared image-loader
 * setup that loadImageSync needs. processImage checks a temp_ file for the style before posting,
 * and saves each reply under that name.
 */
package com.ZenvaLix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class BitmapHelper {
    /**
     * These hold the arrays last passed to the setters. The getters index them directly, so an
     * index outside the array throws.
     */
    public static String primaryUrls[];
    public static String secondaryUrls[];
    /**
     * Index-keyed views of the arrays, in insertion order. Supplied arrays give zero-padded keys
     * such as "00", while the defaults give "1" to "8".
     */
    public static LinkedHashMap<String, String> primaryUrlMap, secondaryUrlMap;
    public static int thumbHeight, thumbWidth;

    private AssetManager assetManager;
    public static com.google.android.gms.ads.AdView adView;
    /**
     * getAdViewAt and getRotatingAdView read these lists, so both lists have to be assigned before
     * those getters run.
     */
    public static List<com.google.android.gms.ads.AdView> adViewList, rotatingAdViews;
    /**
     * getRotatingAdView wraps any key into the first rotationSize entries of rotatingAdViews.
     */
    public static int rotationSize = 3, maxRetries = 4;

    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    Context context;
    /**
     * trackEvent does nothing while either of these clients is null.
     */
    static com.google.android.gms.analytics.Tracker tracker;
    static FirebaseAnalytics firebaseAnalytics;
    /**
     * online is written by setOnline and by InternetCheckTask on a background thread, and read by
     * getOnline and isConnected.
     */
    public static boolean online = true, loaded = false, active = true, premium = false;
    /**
     * Returned by getSampleSize, which processImage passes as the retry count of its upload rather
     * than as a decode sample size.
     */
    public static int sampleSize = 1;
    public static String accountName = "", applicationTag = "";
    static boolean enabled = true;
    public static String serverUrl = "";
    public static String backupServerUrl = "";
    public static String deviceToken = "";
    public static String requestToken = "";
    public static String lastSentKey = "";
    /**
     * Both start null and are filled by updateTimestamp and generateRandomCode. processImage joins
     * them into its request key, so while they are unset the key contains the text null.
     */
    public static String timestamp;
    public static String randomCode;
    public static float scale;

    public static int getSampleSize() {return sampleSize;}

    public static boolean getActive() {
        return active;
    }

    public static void setActive(boolean ac) {
        active = ac;
    }

    public static boolean getPremium() { return premium; }

    public static void setPremium(boolean p) {
        premium = p;
    }

    public static void setLoaded(boolean loaded) {
        BitmapHelper.loaded = loaded;
    }

    public static boolean getLoaded() {
        return loaded;
    }

    /**
     * Replaces both maps with the same eight fixed entries keyed "1" to "8". The URL arrays are
     * left as they were, so getPrimaryUrl and getSecondaryUrl do not see these defaults.
     */
    public static void fillDefaultUrls() {
        primaryUrlMap = new LinkedHashMap<String, String>();
        primaryUrlMap.put("1", "http://media.example/slider/Pixerist_2018-06-21-22-25-36-396 copy.jpg");
        primaryUrlMap.put("2", "http://media.example/slider/Pixerist_2018-06-22-19-18-21-006 copy.jpg");
        primaryUrlMap.put("3", "http://media.example/slider/Pixerist_2018-06-25-01-05-44-885 copy.jpg");
        primaryUrlMap.put("4", "http://media.example/slider/Pixerist_2018-06-28-21-44-35-062 copy.jpg");
        primaryUrlMap.put("5", "http://media.example/slider/Pixerist_2018-06-30-02-22-01-294 copy.jpg");
        primaryUrlMap.put("6", "http://media.example/slider/Pixerist_2018-07-02-13-47-21-109 copy.jpg");
        primaryUrlMap.put("7", "http://media.example/slider/Pixerist_2018-07-04-14-13-52-936 copy.jpg");
        primaryUrlMap.put("8", "http://media.example/slider/Pixerist_2018-07-04-14-52-30-891 copy.jpg");

        secondaryUrlMap = new LinkedHashMap<String, String>();
        secondaryUrlMap.put("1", "http://media.example/slider/Pixerist_2018-06-21-22-25-36-396 copy.jpg");
        secondaryUrlMap.put("2", "http://media.example/slider/Pixerist_2018-06-22-19-18-21-006 copy.jpg");
        secondaryUrlMap.put("3", "http://media.example/slider/Pixerist_2018-06-25-01-05-44-885 copy.jpg");
        secondaryUrlMap.put("4", "http://media.example/slider/Pixerist_2018-06-28-21-44-35-062 copy.jpg");
        secondaryUrlMap.put("5", "http://media.example/slider/Pixerist_2018-06-30-02-22-01-294 copy.jpg");
        secondaryUrlMap.put("6", "http://media.example/slider/Pixerist_2018-07-02-13-47-21-109 copy.jpg");
        secondaryUrlMap.put("7", "http://media.example/slider/Pixerist_2018-07-04-14-13-52-936 copy.jpg");
        secondaryUrlMap.put("8", "http://media.example/slider/Pixerist_2018-07-04-14-52-30-891 copy.jpg");
    }

    /**
     * imageLoader is an instance field and starts null, so every construction through this path
     * runs initImageLoader and re-applies the shared configuration.
     */
    public BitmapHelper(Context ctx) {
        context = ctx;
        if (imageLoader == null) {
            initImageLoader(ctx);
        }
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static String getPrimaryUrl(int index) {
        return primaryUrls[index];
    }

    public static String getSecondaryUrl(int index) {
        return secondaryUrls[index];
    }

    /**
     * The array is cloned, so later edits to the caller's array don't reach it. For {"a","b","c"}
     * the map becomes 00→a, 01→b, 02→c. A null argument keeps the old array but calls
     * fillDefaultUrls, which resets the secondary map as well as the primary one.
     */
    public static void setPrimaryUrls(String[] urls) {
        primaryUrls = urls != null ? urls.clone() : primaryUrls;
        primaryUrlMap = new LinkedHashMap<String, String>();

        if (urls != null) {
            for (int j = 0; j < primaryUrls.length; j++) {
                String key = String.format("%02d", j);
                primaryUrlMap.put(key, getPrimaryUrl(j));
            }
        }
        else {
            fillDefaultUrls();
        }
    }


    /**
     * Mirrors setPrimaryUrls. A null argument also resets the primary map through fillDefaultUrls.
     */
    public static void setSecondaryUrls(String[] urls) {
        secondaryUrls = urls != null ? urls.clone() : secondaryUrls;
        secondaryUrlMap = new LinkedHashMap<String, String>();
        if (urls != null) {
            for (int j = 0; j < secondaryUrls.length; j++) {
                String key2 = String.format("%02d", j);
                secondaryUrlMap.put(key2, getSecondaryUrl(j));
            }
        }
        else {
            fillDefaultUrls();
        }
    }

    public static String getRandomCode() {
        return randomCode;
    }

    /**
     * processImage reads the stored code, so until this runs its request key contains null in that
     * position.
     */
    public static void generateRandomCode() {
        randomCode = createRandomCode();
    }

    public static String getApplicationTag() {
        return applicationTag;
    }

    public static void setApplicationTag(String value) {
        applicationTag = value;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountName(String value) {
        accountName = value;
    }

    public static int getThumbWidth() {
        return thumbWidth;
    }

    public static void setThumbWidth(int value) {
        thumbWidth = value;
    }

    public static int getThumbHeight() {
        return thumbHeight;
    }

    public static void setThumbHeight(int value) {
        thumbHeight = value;
    }

    /**
     * Once the flag is false, each call starts a background probe but returns the flag as it
     * stands now. A later call sees the probe's result only after it has finished.
     */
    public static boolean getOnline() {
        if (!online) {
            checkConnection();
        }
        return online;
    }

    public static void setOnline(boolean b) {
        online = b;
    }

    /**
     * Configures the process-wide ImageLoader singleton, so these options apply to every user of
     * ImageLoader: exact scaling, disk caching and 20 worker threads. The instance field just
     * points at that singleton.
     */
    public void initImageLoader(Context ctx) {
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .considerExifParams(false)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .threadPoolSize(20)
                .defaultDisplayImageOptions(displayOptions)
                .build();

        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Leaves imageLoader and displayOptions null, so loadImageSync and the main-thread branch of
     * loadScaledBitmap need an instance from the Context constructor.
     */
    public BitmapHelper() {

    }


    /**
     * Decodes the resource at full size, then builds a w×h result. Nine-patch resources are
     * re-decoded and stretched by their patch rules through createNinePatchBitmap, and anything
     * else is stretched by scaleBitmap. The final copy is mutable ARGB_8888, so callers may draw
     * on it.
     */
    public Bitmap decodeResource(Context context, int resId, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        options.inJustDecodeBounds = false;
        // BitmapFactory treats a sample size of 1 or less as 1, so the resource decodes at full
        // resolution.
        options.inSampleSize = 0;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap resultBmp = BitmapFactory.decodeResource(context.getResources(),
                resId, options);

        // getNinePatchChunk returns a chunk only for a compiled nine-patch, and plain images have
        // none.
        byte[] d = resultBmp.getNinePatchChunk();
        Bitmap tempBmp;

        if (NinePatch.isNinePatchChunk(d)) {
            tempBmp = createNinePatchBitmap(resId, w, h, context);
        } else {
            tempBmp = scaleBitmap(resultBmp, w, h);
        }
        resultBmp = tempBmp.copy(Bitmap.Config.ARGB_8888, true);
        return resultBmp;
    }

    /**
     * Nine-patch resources are first rendered at the stored thumb size from setThumbWidth and
     * setThumbHeight. Both branches are then scaled to w×h, so a plain image passes through
     * scaleBitmap twice at the same size.
     */
    public Bitmap decodeThumbnailResource(Context context, int resId, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        options.inJustDecodeBounds = false;
        options.inSampleSize = 0;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap tempBmp = BitmapFactory.decodeResource(context.getResources(),
                resId, options);

        byte[] d = tempBmp.getNinePatchChunk();
        Bitmap resultBmp;

        if (NinePatch.isNinePatchChunk(d)) {
            resultBmp = createNinePatchBitmap(resId, getThumbWidth(), getThumbHeight(), context);
        } else {
            resultBmp = scaleBitmap(tempBmp, w, h);
        }
        resultBmp = scaleBitmap(resultBmp, w, h);

        return resultBmp;
    }

    /**
     * Makes two passes over the asset. The first reads only the dimensions into options, the
     * second decodes with a power-of-two sample size, and the result is then scaled to exactly
     * newW×newH. An IOException in either pass is swallowed.
     */
    public Bitmap decodeAssetSampled(Context context, String file, int newW, int newH) {
        assetManager = context.getAssets();
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        try {
            bitmap = BitmapFactory.decodeStream(assetManager.open(file), null, options);
        } catch (IOException e) {
              /* Do nothing */
        }



        // A 4000×3000 asset asked for at 500×500 decodes with inSampleSize 4, giving 1000×750
        // before the final scale.
        options.inSampleSize = calculateInSampleSize(options, newW, newH);

        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeStream(assetManager.open(file), null, options);
        } catch (IOException e) {
              /* Do nothing */
        }
        return Bitmap.createScaledBitmap(bitmap, newW, newH, true);
    }

    /**
     * Returns null when the asset cannot be opened.
     */
    public Bitmap decodeAsset(Context context, String file) {
        assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            bitmap  = BitmapFactory.decodeStream(assetManager.open(file));
        } catch (IOException e) {
              /* Do nothing */
        }
        return bitmap;
    }

    /**
     * Blocks the calling thread while ImageLoader fetches and decodes the URI at a target of
     * 600×600, using the display options set in initImageLoader.
     */
    public Bitmap loadImageSync(String param) {
        Bitmap bitmap;
        com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(600, 600);
        bitmap  = imageLoader.loadImageSync(param, size);
        return bitmap;
    }

    /**
     * Picasso's get() runs the request synchronously on the calling thread. Any failure is printed
     * and becomes null.
     */
    public Bitmap loadPicassoBitmap(Context context, String param)  {
        Bitmap bitmap = null;

        try {
            bitmap = com.squareup.picasso.Picasso.with(context).load(param).get();
        }
        catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return  bitmap;
    }

    /**
     * Picasso's synchronous get() must not run on the main thread, so only background callers take
     * the Picasso path resized to sWidth×sHeight. Main-thread callers go through ImageLoader,
     * whose result is copied at its own size, and sWidth and sHeight are not used there.
     */
    public Bitmap loadScaledBitmap(Context context, String param, int sWidth, int sHeight) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return loadPicassoBitmapSized(context, param, sWidth, sHeight);
        } else {
            Bitmap bitmap = loadImageSync(param);
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),true);
        }
    }

    /**
     * Only IOException is caught here, and the image is resized to exactly sWidth×sHeight.
     */
    public Bitmap loadPicassoBitmapSized(Context context, String param, int sWidth, int sHeight)  {
        com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(sWidth, sHeight);
        Bitmap bitmap = null;

        try {
            bitmap = com.squareup.picasso.Picasso.with(context)
                    .load(param)
                    .resize(sWidth, sHeight)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * Doubles the sample size while half the source, divided by it, still covers both requested
     * dimensions, so the decoded image stays at least as large as the request. For 4000×3000 at
     * 500×500 the halves are 2000 and 1500. Sizes 1 and 2 pass, but at 4 the height half gives
     * 375, below 500, so 4 is returned. A source already within the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {

            final int halfWid = width / 2;
            final int halfHei = height / 2;

            while (halfWid / sSize >= reqWidth && halfHei / sSize >= reqHeight) {
                sSize *= 2;
            }
        }

        return sSize;
    }


    /**
     * Decodes the resource again and draws it as a NinePatchDrawable over the full width×height.
     * Its stretchable regions absorb the size change and its fixed borders keep their pixels.
     * Callers check for the chunk before calling.
     */
    public static Bitmap createNinePatchBitmap(int resId, int width, int height, Context ctx) {
        Resources r = ctx.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(r, resId); // load the 9-patch resource

        byte[] d = bmp.getNinePatchChunk();

        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bmp, d, new Rect(), null);
        ninePatchDrawable.setBounds(0, 0, width, height);

        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        ninePatchDrawable.draw(canvas);

        return returnedBitmap;

    }

    /**
     * Saturation 0 turns the copy grey, so each pixel's colour channels are equal before the
     * Histogram averages them. The average is truncated to an int.
     */
    public int computeLuminance(Bitmap bmap) {
        Bitmap fBitmap = desaturate(bmap, 0);
        int[] data = new int[bmap.getWidth() * bmap.getHeight()];
        int int_average = 0;
        fBitmap.getPixels(data, 0, bmap.getWidth(), 0, 0, bmap.getWidth(), bmap.getHeight());

        Histogram hist = new Histogram(data, bmap.getWidth(), bmap.getHeight(), 0, bmap.getWidth());

        int_average = (int)hist.getAverage();

        return int_average;
    }

    /**
     * The matrix multiplies each of red, green and blue by the green argument and adds the red
     * argument, and leaves alpha alone. With green 1.2 and red 10, a channel value of 100 becomes
     * 130. Results clamp to 0..255.
     */
    public Bitmap applyColorMatrix(Bitmap source, float red, float green) {
        ColorMatrix colorMatrix = new ColorMatrix();
        int h = source.getHeight();
        int w = source.getWidth();
        Bitmap retVal = source.copy(Bitmap.Config.ARGB_8888,true);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(retVal);
        Matrix s = new Matrix();

        colorMatrix.set(new float[] {green, 0, 0, 0, red, 0, green, 0, 0, red, 0, 0, green, 0, red, 0, 0, 0, 1, 0});
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Drawn with the default blend mode onto the copy, so translucent source pixels combine
        // with the copied pixels beneath them.
        canvas.drawBitmap(source,s,paint);

        if (Build.VERSION.SDK_INT  < 11)
        System.gc();
        return retVal;
    }

    /**
     * Factor is divided by 10 to give a saturation: 10 leaves colours as they are, 5 halves
     * saturation and 0 gives greyscale. A null source gives null.
     */
    public Bitmap desaturate(Bitmap source, float Factor) {
        if (source == null) {
            return null;
        }
        int h = source.getHeight();
        int w = source.getWidth();
        Bitmap retVal = source.copy(Bitmap.Config.ARGB_8888,true);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(retVal);
        Matrix s = new Matrix();

        float Factor2 = Factor / 10;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(Factor2); // Set saturation
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix)); // Pass in our filter
        // SRC replaces the copied pixels outright instead of blending over them, so alpha comes
        // straight from the filtered source.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        canvas.drawBitmap(source,s,paint);

        if (Build.VERSION.SDK_INT  < 11)
        System.gc();
        return retVal;
    }


    /**
     * Stretches the source to exactly the wanted size without keeping its aspect ratio. The bitmap
     * is drawn centred on the output, and the matrix scales around that centre. Fitting 200×100
     * into 100×100 draws at x −50, and scaling by 0.5 around x 50 maps −50..150 onto 0..100, while
     * a y scale of 1 keeps 0..100.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {

        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        float ratioX = wantedWidth / (float) bitmap.getWidth();
        float ratioY = wantedHeight / (float) bitmap.getHeight();
        float middleX = wantedWidth / 2.0f;
        float middleY = wantedHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2,
                middleY - bitmap.getHeight() / 2, new Paint(
                        Paint.FILTER_BITMAP_FLAG));

        return output;
    }

    /**
     * Integer division on the longer side counts full 600-pixel steps, adds one, and floors the
     * result at 3. 1800×1200 gives 1800/600+1 = 4, and 1000×800 gives 2, which is raised to 3.
     */
    public static float computeScaleFactor(Bitmap bitmap) {
        float scaleFactor;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            scaleFactor = (float) ((bitmap.getWidth() / 600) + 1);
        } else {
            scaleFactor = (float) ((bitmap.getHeight() / 600) + 1);
        }

        if (scaleFactor < 3.0f) scaleFactor = 3.0f;

        return scaleFactor;
    }


    /**
     * Takes the side of a square with the same pixel count and divides it by size. 800×200 has
     * 160000 pixels and a side of 400, so a size of 100 gives 4.0. A size of 0 gives infinity
     * through float division.
     */
    public static float computeSizeRatio(Bitmap bitmap, int size) {
        double pixelCount = (float) bitmap.getWidth() * bitmap.getHeight();

        // Dimensions of the square outline.
        double squareDimension = Math.sqrt(pixelCount);

        // Side of that square relative to the requested size.
        float ratio = (float) squareDimension / size;

        return ratio;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null if MD5 is unavailable.
     */
    public static String hashMd5(String input) {
        String md5 = null;
        try {
//Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

//Digest the input string
            byte[] bytes = digest.digest(input.getBytes());

// Convert each byte into two hex digits
            StringBuffer hexString =new StringBuffer();
            for (int i =0; i< bytes.length; i++) {
                // OR-ing 0x100 forces three hex digits, so the substring keeps a leading zero:
                // byte 0x0A becomes 10a and then 0a.
                hexString.append(Integer.toHexString(0xFF & bytes[i] | 0x100).substring(1, 3));

           }

//Convert message digest into hex value
            md5 = hexString.toString();
        }
        catch (NoSuchAlgorithmException e) {
            return null;
        }
        return md5;
    }

    /**
     * Below API 23, or with a null context or permission list, this returns true without checking.
     * Otherwise it returns false at the first permission not granted, and true for an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ctx is not used. When the flag is false this queues background probes, through getOnline and
     * directly, and returns without waiting for them. A device that has just come back online
     * therefore still reads as offline on this call.
     */
    public static boolean isConnected(Context ctx) {
        if (!getOnline()) {
            checkConnection();
        }
        return getOnline();
    }

    /**
     * SERIAL_EXECUTOR runs queued probes one after another, so repeated calls never overlap their
     * writes to online.
     */
    public static void checkConnection() {
        InternetCheckTask it = new InternetCheckTask();
        it.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * A TCP connection made within the timeout counts as online, and timeouts or other I/O errors
     * mark the flag offline.
     */
    public static class InternetCheckTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL("http://media.example");
                URLConnection urlConnection = url.openConnection();
                // Both timeouts are one second, so a slow link counts as offline.
                urlConnection.setConnectTimeout(1000);
                urlConnection.setReadTimeout(1000);
                urlConnection.connect();
                setOnline(true);
            } catch (SocketTimeoutException e) {
                setOnline(false);
            } catch (MalformedURLException e1) {
                setOnline(false);
                // A malformed URL clears the flag and is then rethrown unchecked, which fails the
                // task.
                throw new RuntimeException(e1);
            } catch (IOException e) {
                setOnline(false);
            }
            return null;
        }
    }

    /**
     * Draws four characters uniformly from 36 letters and digits, giving 36^4 = 1679616 possible
     * codes. The same code can come up on different calls.
     */
    public static String createRandomCode() {

        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();

        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();
        return output;
    }

    /**
     * Uploads the picture once per request key and returns the server's styled result, caching it
     * in a temp_ file per style. The key joins the stored account id, the random code and the
     * timestamp. While the key stays the same, later calls with other styles send no image and a
     * sim flag, and a style already cached comes from disk with no network call. Returns null when
     * offline, when the request fails or when the reply cannot be decoded.
     */
    public static Bitmap processImage(Context context, Bitmap originalBitmap, String style) {
        com.goebl.david.Webb req;
        InputStream stream;
        Bitmap bitmap;
        String isEquals = "nao";
        String imageBase64 = null;
        String randomString = BitmapHelper.getRandomCode();
        String curKey = BitmapHelper.getGoogleId(context) + "_" + randomString + "_" + BitmapHelper.getTimestamp();
        // With no stored account id, getGoogleId returns null and the key begins with the text
        // null.
        if (!BitmapHelper.isConnected(context)) {
            return null;
        }

        // A new key means a new picture, encoded as JPEG at quality 100 and then as Base64 with
        // line breaks, since flag 0 is DEFAULT. The previous key's cached results are deleted, and
        // the key is recorded so that later calls with other styles skip the upload.
        if (!curKey.equals(BitmapHelper.getLastSentKey())) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imageBase64 = Base64.encodeToString(baos.toByteArray(), 0);
            // Only the retry below sets the reenvia marker, and in that case the temp_ files are
            // kept.
            if (!BitmapHelper.getLastSentKey().equals("reenvia")) {
                BitmapHelper.deleteFilesWithPrefix(context, "temp_");
            }
            isEquals = "nao";
            BitmapHelper.setLastSentKey(curKey);
        } else {
            isEquals = "sim";
        }

        // For a new key the deletion above has already emptied the cache, so this returns early
        // mainly on repeat calls with the same key.
        bitmap = BitmapHelper.loadSavedBitmap(context, "temp_" + style);
        if (bitmap != null) {
            return bitmap;
        }

        req = com.goebl.david.Webb.create();
        req.setDefaultHeader("Connection", "close");
        com.goebl.david.Webb.setConnectTimeout(1000);
        String fullServerUrl;
        // A device token longer than one character selects the main server URL, and otherwise the
        // backup URL is used.
        if (BitmapHelper.getDeviceToken().length() > 1) {
            fullServerUrl = BitmapHelper.getServerUrl();
        } else {
            fullServerUrl = BitmapHelper.getBackupServerUrl();
        }

        // The form field names and the request path are stored Base64-encoded and decoded here
        // with the platform default charset.
        byte[] dados_75 = Base64.decode("bm9tZQ==", Base64.DEFAULT);
        byte[] dados_174 = Base64.decode("bmFtZQ==", Base64.DEFAULT);
        byte[] dados_244 = Base64.decode("aW1hZ2U=", Base64.DEFAULT);
        byte[] dados_256 = Base64.decode("c3R5bGU=", Base64.DEFAULT);
        byte[] dados_4563 = Base64.decode("ZmxhZ25vdm9hcnF1aXZv", Base64.DEFAULT);
        byte[] dados_48885 = Base64.decode("aWRnb29nbGU=", Base64.DEFAULT);
        byte[] dados_8458 = Base64.decode("U0tVYXNzaW5hdHVyYQ==", Base64.DEFAULT);
        byte[] dados_135 = Base64.decode("dG9rZW5Bc3NpbmF0dXJh", Base64.DEFAULT);
        byte[] dados_9596 = Base64.decode("L3NhdmVpbWFnZV9uZXVyYWwucGhw", Base64.DEFAULT);

        String dados75 = new String(dados_75);
        String dados174 = new String(dados_174);
        String dados244 = new String(dados_244);
        String dados256 = new String(dados_256);
        String dados4563 = new String(dados_4563);
        String dados48885 = new String(dados_48885);
        String dados8458 = new String(dados_8458);
        String dados135 = new String(dados_135);
        String dados9596 = new String(dados_9596);
        String tokenValue = BitmapHelper.getDeviceToken();

        // When the other class's flag is set, its stored token replaces the device token in the
        // form.
        if (PixeristMain.useStoredToken) {
            tokenValue = PixeristMain.storedToken;
        }

        try {
            // POSTs the form to the chosen URL plus the decoded path, with getSampleSize as the
            // retry count. ensureSuccess turns replies outside 2xx into exceptions, and any
            // exception yields null.
            stream = req.post(fullServerUrl + dados9596)
                    .useCaches(true)
                    .body(dados75)
                    .param(dados174, curKey)
                    .param(dados244, imageBase64)
                    .param(dados256, style)
                    .param(dados4563, isEquals)
                    .param(dados48885, BitmapHelper.getGoogleId(context))
                    .param(dados8458, BitmapHelper.getRequestToken())
                    .param(dados135, tokenValue)
                    .connectTimeout(0)
                    .retry(getSampleSize(), true)
                    .ensureSuccess()
                    .asStream()
                    .getBody();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        bitmap = BitmapFactory.decodeStream(new com.nostra13.universalimageloader.core.assist.FlushedInputStream(stream));
        if (bitmap == null) {
            return null;
        }
        // A 10×10 reply asks for the image again. Setting the reenvia marker makes the recursive
        // call see a new key, so it uploads the image with flag nao and keeps the temp_ files.
        if (bitmap.getWidth() == 10 && bitmap.getHeight() == 10) {
            BitmapHelper.setLastSentKey("reenvia");
            return processImage(context, originalBitmap, style);
        }
        // Replies of another size are stretched to the original's dimensions, so callers get a
        // result matching their input.
        if (bitmap.getWidth() != originalBitmap.getWidth() ||
                bitmap.getHeight() != originalBitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
        }
        // keep copy on filesystem
        BitmapHelper.saveTempBitmap(context, bitmap, "temp_" + style);
        req.put(fullServerUrl + dados9596);
        return bitmap;
    }

    /**
     * Returns null when the preference is absent. The preference key name is stored
     * Base64-encoded.
     */
    public static String getGoogleId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("PixeristPrefs", Context.MODE_PRIVATE);
        byte[] dados_20258 = Base64.decode("aWRDb250YUdvb2dsZQ==", Base64.DEFAULT);
        String dados20258 = new String(dados_20258);
        if (sharedPref.contains(dados20258)) {
            return sharedPref.getString(dados20258, "DEFAULT");
        }
        return null;
    }

    /**
     * commit writes synchronously and blocks until the preference is stored.
     */
    public static void saveGoogleId(Context context, String idConta) {
        SharedPreferences sharedPref = context.getSharedPreferences("PixeristPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("idContaGoogle", idConta);
        editor.commit();
    }

    public static String getTimestamp() {
        return timestamp;
    }

    public static void setTimestamp(String timestampParam) {
        timestamp = timestampParam;
    }

    /**
     * Produces fourteen digits for day, month, four-digit year, 24-hour hour, minutes and seconds
     * in the default time zone, so the value changes at most once per second.
     */
    public static void updateTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        setTimestamp(simpleDateFormat.format(new Date()));
    }

    public static String getLastSentKey() {
        return lastSentKey;
    }

    public static void setLastSentKey(String key) {
        lastSentKey = key;
    }

    /**
     * PNG is lossless, so the quality of 100 that saveBitmap passes has no effect here.
     */
    public static void saveTempBitmap(Context context, Bitmap bitmap, String style) {
        saveBitmap(context, bitmap, style, Bitmap.CompressFormat.PNG);
    }

    /**
     * The style argument is used directly as the file name in the app's private files directory,
     * replacing any earlier file of that name. Errors are printed and swallowed.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String style, Bitmap.CompressFormat format) {
        FileOutputStream outputStream;
        try {
            String filename = style;
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmap.compress(format, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file or any read error returns null, which processImage treats as a cache miss.
     * inScaled false keeps the saved pixel size.
     */
    public static Bitmap loadSavedBitmap(Context context, String style) {
        Bitmap bitmap;
        FileInputStream inputStream;
        try {
            String filename = style;
            inputStream = context.openFileInput(filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 0;
            options.inScaled = false;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Only entries directly in the files directory are matched, by name prefix, and the result of
     * each delete is ignored.
     */
    public static void deleteFilesWithPrefix(Context context, String prefix) {
        File parentDir = context.getFilesDir();
        for (File item : parentDir.listFiles()) {
            if (item.getName().startsWith(prefix)) {
                item.delete();
            }
        }
    }

    public static String getBackupServerUrl() {
        return backupServerUrl;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setBackupServerUrl(String url) {
        backupServerUrl = url;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String key) {
        deviceToken = key;
    }

    public static String getRequestToken() {
        return requestToken;
    }
    public static void setRequestToken(String key) {
        requestToken = key;
    }

    /**
     * With rotationSize 3, key 7 picks entry 1.
     */
    public static com.google.android.gms.ads.AdView getRotatingAdView(int key) {
        return rotatingAdViews.get(key % rotationSize);
    }

    /**
     * Replaces the shared banner view and starts loading an ad at once.
     */
    public static void initAdView(Context context) {
        adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static com.google.android.gms.ads.AdView getAdViewAt(int key) {
        return adViewList.get(key);
    }

    /**
     * Calls trackEvent with the category comando.
     */
    public static void logCommand(String Action) {
        trackEvent("comando", Action);
    }


    /**
     * Sends one event to each of the two analytics clients, and only when both are set and Action
     * is non-null. The tracker event uses a fixed category, with Category as its action and Action
     * as its label. The Firebase event is named by Category and carries one parameter keyed by
     * Category that holds Action.
     */
    public static void trackEvent(String Category, String Action) {
        if (tracker == null) {
            return;
        }

        if (firebaseAnalytics == null) {
            return;
        }

        if (Action == null) {
            return;
        }

        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("com.PixeristFX").setAction(Category).setLabel(Action).build());
        Bundle params = new Bundle();
        params.putString(Category, Action);
        firebaseAnalytics.logEvent(Category, params);
    }

    public static float getScale() {
        return scale;
    }

    public static void setScale(float sc) {
        scale = sc;
    }

    /**
     * Blocks the calling thread for reps seconds. An interrupt ends the sleep early and is
     * printed, and the thread's interrupted status is left cleared.
     */
    public static void sleepSeconds(long reps) {
        try {
            Thread.sleep(reps * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
