/*
 * Rotation and flip panel: a 0-100 seek bar sets an angle from -180 to 180 degrees, two buttons
 * step it by quarter turns, two buttons flip the axes, and a switch chooses between keeping the
 * bitmap's size (crop) or letting it grow. Dragging redraws through refreshPreview from
 * previewSmallResult; releasing the bar, toggling the switch or flipping redraws through
 * refreshImage from previewResult. rotateBitmap reads the shared angle, flip signs and switch
 * state, getResultBitmap applies it to sourceBitmap, and the static transformBitmap repeats it
 * from explicit arguments.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFX.R;

public class RotateFragment extends EditFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    View rootView;
    ViewCallback applyListener, saveListener, fullscreenListener;
    ImageView irTela;
    private SeekBar rotacao;
    private int rotacaoId,
            ok, aplicarId;
    private int transparencia = 70;
    Context mContext;
    private SwitchCompat slider;
    /**
     * angle is in degrees and set only from the seek bar's progress; initialRotationProgress 50
     * means 0 degrees; the flip signs are only ever 1 or -1.
     */
    private int angle=0, initialRotationProgress = 50,flipHorizontalSign=1,flipVerticalSign=1;
    Button rotacaoesquerda,rotacaodireita,flipH,flipV;

    public RotateFragment(Context context, Bitmap bmpori, ImageView imgview) {
        setSourceBitmap(bmpori);
        irTela = imgview;
        mContext = context;
    }

    public RotateFragment() {

        //Construtor vazio

    }

    @Override
    public void setFullscreenListener(ViewCallback listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setSaveListener(ViewCallback listener) {
        saveListener = listener;
    }

    @Override
    public void setApplyListener(ViewCallback listener) {
        applyListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_rotacao, container, false);
        initControls();
        return rootView;
    }

    @Override
    public void initControls() {
        // Listeners are attached before setProgress, so setting the start value can already call
        // onProgressChanged; the final refreshImage draws previewResult with the initial settings.
        rotacao = (SeekBar) rootView.findViewById(R.id.barra_rotacao);
        rotacao.setOnSeekBarChangeListener(this);
        rotacao.setMax(100);
        rotacao.setProgress(initialRotationProgress);
        rotacaoId = rootView.findViewById(R.id.barra_rotacao).getId();
        rotacaoesquerda = (Button)rootView.findViewById(R.id.rotate_left);
        rotacaoesquerda.setOnClickListener(this);
        rotacaodireita = (Button)rootView.findViewById(R.id.rotate_right);
        rotacaodireita.setOnClickListener(this);
        flipH = (Button)rootView.findViewById(R.id.flip_horizontal);
        flipH.setOnClickListener(this);
        flipV = (Button)rootView.findViewById(R.id.flip_vertical);
        flipV.setOnClickListener(this);
        slider = (SwitchCompat) rootView.findViewById(R.id.switch_crop);
        // Toggling crop changes the output size, so the full preview is redrawn at once.
        slider.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshImage();
            }
        });

        refreshImage();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int panelId = seekBar.getId();
        if (panelId == rotacaoId) {
            // progress 25 gives -90, 50 gives 0, 75 gives 90, and 0 and 100 give -180 and 180.
            angle = (int) ((float) (progress - 50) * 3.6f);
            refreshPreview();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The full-size preview is rendered only when the drag ends.
        refreshImage();
    }

    public void preparar() {

    }
    public void refreshImage(){
        irTela.setImageBitmap(rotateBitmap(previewResult));
        irTela.invalidate();
    }
    public void refreshPreview(){
        irTela.setImageBitmap(rotateBitmap(previewSmallResult));
        irTela.invalidate();
    }
    /**
     * Crop mode keeps the input's size: it draws the input, scaled by computeFitScale, flipped and
     * rotated about the center, over a mutable copy of itself, and also shows that result on
     * irTela, so getResultBitmap puts the full-size result there too. Otherwise
     * Bitmap.createBitmap applies the flips and rotation and returns a bitmap sized to the rotated
     * bounds, e.g. 600x800 from 800x600 at 90 degrees, or about 990x990 at 45.
     */
    public Bitmap rotateBitmap(Bitmap original){
        preparar();
        Bitmap finale;
        if(slider.isChecked()) {
            finale = original.copy(Bitmap.Config.ARGB_8888, true);

            Canvas c1 = new Canvas(finale);
            Paint p = new Paint();


            float escala = computeFitScale(original, angle);
            Matrix m2 = new Matrix();
            // Scaling and rotating act about the origin, so the center is moved there first and
            // back afterwards.
            m2.postTranslate(-original.getWidth() / 2, -original.getHeight() / 2);
            m2.postScale(escala * flipHorizontalSign, escala * flipVerticalSign);
            m2.postRotate(angle);
            m2.postTranslate(original.getWidth() / 2, original.getHeight() / 2);

            c1.drawBitmap(original, m2, p);
            irTela.setImageBitmap(finale);
        }else{
            Matrix m2 = new Matrix();
            m2.postScale(flipHorizontalSign,flipVerticalSign);
            m2.postRotate(angle);
            finale = Bitmap.createBitmap(original,0,0,original.getWidth(),original.getHeight(),m2,true);

        }

        return finale;
    }
    /**
     * Static form of rotateBitmap with crop, angle and flips passed in, in the order
     * getParamValues stores them after slot 0. Its crop branch draws onto a blank bitmap instead
     * of a copy of the input, and it touches no view.
     */
    public static Bitmap transformBitmap(Bitmap original,boolean crop,int angle, int flipHorizontalSign, int flipVerticalSign){


        Bitmap finale;
        if(crop) {
            finale = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas c1 = new Canvas(finale);
            Paint p = new Paint();


            float escala = computeFitScale(original, angle);
            Matrix m2 = new Matrix();
            m2.postTranslate(-original.getWidth() / 2, -original.getHeight() / 2);
            m2.postScale(escala * flipHorizontalSign, escala * flipVerticalSign);
            m2.postRotate(angle);
            m2.postTranslate(original.getWidth() / 2, original.getHeight() / 2);

            c1.drawBitmap(original, m2, p);
        }else{
            Matrix m2 = new Matrix();
            m2.postScale(flipHorizontalSign,flipVerticalSign);
            m2.postRotate(angle);
            finale = Bitmap.createBitmap(original,0,0,original.getWidth(),original.getHeight(),m2,true);

        }

        return finale;
    }
    @Override
    public Bitmap getResultBitmap() {
        // System.gc is a hint before the full-size sourceBitmap is transformed.
        System.gc();
        Bitmap bottomImage = rotateBitmap(sourceBitmap);
        return bottomImage;
    }

    @Override
    public Bitmap getPreviewLarge() {
        return previewLarge;

    }

    @Override
    public ImageView getImageView() {
        return irTela;
    }

    @Override
    boolean isReady() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int btn = v.getId();
        if (btn != ok) {
            if (btn == aplicarId) {
                applyListener.onShow();
            } else if(btn == R.id.rotate_left ){
                // Steps down through the slider, whose setProgress reaches onProgressChanged and
                // sets angle. (0,90] goes to 0, (-90,0] to -90, (-180,-90] to -180, above 90 to
                // 90, and -180 wraps to 90.
                if(angle==-180){
                    rotacao.setProgress(75);
                }else if (angle<=-90){
                    rotacao.setProgress(0);
                }else if(angle<=0){
                    rotacao.setProgress(25);
                }else if(angle>90){
                    rotacao.setProgress(75);
                }else{
                    rotacao.setProgress(50);
                }
            }else if(btn == R.id.rotate_right){
                // Steps up a quarter turn through the slider: -180 goes to -90, (-180,-90] to 0,
                // (-90,0] to 90, (0,90] to 180, and above 90 wraps to -90.
                if(angle==-180){
                    rotacao.setProgress(25);
                }else if(angle<=-90){
                    rotacao.setProgress(50);
                }else if(angle>-90&&angle<=0){
                    rotacao.setProgress(75);
                }else if(angle<=90&&angle>0){
                    rotacao.setProgress(100);
                }else{
                    rotacao.setProgress(25);
                }
            }else if(btn == R.id.flip_horizontal){
                // Negating a sign mirrors that axis in both rotate modes, and the full preview is
                // redrawn.
                flipHorizontalSign=-flipHorizontalSign;
                refreshImage();
            }else if(btn == R.id.flip_vertical){
                flipVerticalSign=-flipVerticalSign;
                refreshImage();
            }
        }
    }

    @Override
    public FilterScript getToolInfo() {
        FilterScript e = new FilterScript();
        // Slot 0 carries the angle in degrees; transparencia keeps its declared 70, as nothing
        // here changes it.
        e.setFilterType(112);
        e.setIndex(2);
        e.setLabel("Hue");
        e.setStringLabel(0, "Hue");
        e.setIntParam(0, angle);
        e.setStringLabel(5, "Transparencia");
        // 70 / 2.54 is about 27.56, truncated to 27.
        e.setIntParam(5, (int) ((double) transparencia / 2.54));
        return e;
    }
    @Override
    public String getToolName() {
        // The name depends on the crop switch, so the views must exist before this is called.
        if(slider.isChecked()){
            return "Rotacao_cropada";
        }
        return "Rotacao";
    }
    // Scale so the rotated bitmap still covers its original bounds
    public static float computeFitScale(Bitmap bm, int angle) {
        double w = bm.getWidth();
        double h = bm.getHeight();
        double alpha;
        double scale;
        // Same folding and formula as in MirrorFragment. Example 800x600 at 30 degrees: (800*0.5 +
        // 600*0.866)/600, about 1.53.
        int a = Math.abs(angle);
        if (a < 91)
            alpha = Math.toRadians(a);
        else if (a < 181)
            alpha = Math.toRadians(180 - a);
        else if (a < 271)
            alpha = Math.toRadians(a - 180);
        else
            alpha = Math.toRadians(360 - a);

        alpha = Math.abs(alpha);
        if (w > h)
            scale = (w * Math.sin(alpha) + h * Math.cos(alpha)) / h;
        else
            scale = (h * Math.sin(alpha) + w * Math.cos(alpha)) / w;

        return (float) scale;
    }

    @Override
    public int[] getParamValues() {
        // A fixed 123, then the crop flag as 1 or 0, the angle and the two flip signs, matching
        // transformBitmap's arguments.
        paramValues = new int[5];
        paramValues[0] = 123;
        if(slider.isChecked()){
            paramValues[1] = 1;
        }else {
            paramValues[1] = 0;
        }
        paramValues[2] = angle;
        paramValues[3] = flipHorizontalSign;
        paramValues[4] = flipVerticalSign;
        return paramValues;
    }

    @Override
    public int getModeId() {
        // Always 255 here, whereas MirrorFragment returns its transparency.
        return 255;
    }
}
