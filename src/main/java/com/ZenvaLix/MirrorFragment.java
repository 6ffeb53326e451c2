/*
 * Mirror-effect editing panel: three seek bars set a split offset, a rotation angle and a
 * transparency, and two buttons flip the image on either axis. While a bar is dragged,
 * onProgressChanged stores the value and refreshPreview renders from previewSmall; when the drag
 * ends, refreshMirror renders the same settings from previewLarge, and getResultBitmap applies
 * them to sourceBitmap. mirrorBitmap does the geometry by reading the shared fields angulo and the
 * two flip signs, and each result is passed with transparencia to ImageFilters.applyAlphaBlend.
 * The static transformBitmap and computeFitScale repeat the geometry from explicit arguments, so
 * they need no fragment instance.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFX.R;

@SuppressWarnings("deprecation")
public class MirrorFragment extends EditFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    View rootView;
    ViewCallback applyListener, saveListener, fullscreenListener;
    ImageView mirrorView;
    Button vis, flipV, flipH,fs;
    private SeekBar barradeslocamento, barratransparencia, rotacao;
    private int barratransparenciaId,rotacaoId,  ok, aplicarId;
    boolean duplo = false, triplo = false;
    /**
     * deslocamentoConstanteOriginal is the displacement bar's 0-100 progress, where 50 means no
     * shift; transparencia is on a 0-255 scale once its bar sets it; valorDeslocamento is the
     * rotation bar's progress, where 50 means 0 degrees.
     */
    private int deslocamentoConstanteOriginal = 50, transparencia = 100,
        valorDeslocamento = 50;
    int saturacao = 0, deslocamentoPadrao = 20;
    final int modoSimples = 1, modoDuplo = 2, modoTriplo = 3;
    int modoAtual = 1;
    int neg1, neg2, neg3, pos1, pos2, pos3;
    Context mContext;
    /**
     * angulo is in degrees, -180 to 180 from the rotation bar; the flip signs are only ever 1 or
     * -1, negated in onClick.
     */
    private int angulo = 0,flipHorizontalSign=1,flipVerticalSign=1;

    public MirrorFragment() {

        //Construtor vazio
    }

    /**
     * setSourceBitmap has to fill previewSmall and previewLarge, because their widths are read
     * right after it; the neg and pos fields hold minus and plus half the width of each of the
     * three bitmaps, e.g. -400 and 400 for an 800-pixel-wide source.
     */
    public MirrorFragment(Context context, Bitmap bmpori, ImageView imgview) {
        setSourceBitmap(bmpori);
        mirrorView = imgview;
        neg1 = -(previewSmall.getWidth()) / 2;
        neg2 = -(previewLarge.getWidth()) / 2;
        neg3 = -(sourceBitmap.getWidth()) / 2;
        pos1 = (previewSmall.getWidth()) / 2;
        pos2 = (previewLarge.getWidth()) / 2;
        pos3 = (sourceBitmap.getWidth()) / 2;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initControls runs right after inflating because it finds every control through rootView.
        rootView = inflater.inflate(R.layout.edita_mirror, container, false);
        initControls();

        return rootView;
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
    public void initControls() {

        // Each seek bar gets its listener before setProgress, so setting a start value can already
        // call onProgressChanged and redraw the small preview; the final refreshMirror then draws
        // the full preview.
        fs = (Button) rootView.findViewById(R.id.fullscreen);
        fs.setOnClickListener(this);
        vis= (Button) rootView.findViewById(R.id.visibilidade);
        vis.setOnTouchListener(this);
        rotacao = (SeekBar) rootView.findViewById(R.id.rotacao_mirror);
        rotacao.setOnSeekBarChangeListener(this);
        rotacao.setMax(100);
        rotacao.setProgress(valorDeslocamento);
        rotacaoId = rootView.findViewById(R.id.rotacao_mirror).getId();
        barradeslocamento = (SeekBar) rootView.findViewById(R.id.deslocamento_mirror);
        barradeslocamento.setOnSeekBarChangeListener(this);
        barradeslocamento.setMax(100);
        barradeslocamento.setProgress(deslocamentoConstanteOriginal);
        barratransparenciaId = rootView.findViewById(R.id.deslocamento_mirror).getId();
        flipH = (Button)rootView.findViewById(R.id.flip_horizontal);
        flipH.setOnClickListener(this);
        flipV = (Button)rootView.findViewById(R.id.flip_vertical);
        flipV.setOnClickListener(this);
        barratransparencia = (SeekBar) rootView.findViewById(R.id.barra_transparencia_mirror);
        barratransparencia.setOnSeekBarChangeListener(this);
        barratransparencia.setMax(100);
        barratransparencia.setProgress(transparencia);
        refreshMirror();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int panelId = seekBar.getId();
        // barratransparenciaId holds the displacement bar's id (see initControls), so this branch
        // sets the displacement, while the transparency bar is matched by its resource id below.
        if (panelId == barratransparenciaId) {
            deslocamentoConstanteOriginal = progress;
            refreshPreview();
        } else
        if (panelId == rotacaoId) {
            valorDeslocamento = progress;
            // Centers the 0-100 progress on 50 and scales by 3.6: 75 gives 90 degrees, 0 gives
            // -180, 100 gives 180; the cast truncates, so 26 gives -86.
            angulo = (int) ((float) (progress - 50) * 3.6f);
            refreshPreview();
        } else
        if (panelId == R.id.barra_transparencia_mirror) {
            // Maps 0-100 to 0-255: 100 gives 255, and 50 gives 127.5, truncated to 127.
            transparencia = (int) (((float) progress) * 2.55f);
            refreshPreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Dragging redraws only from previewSmall; releasing the bar renders the same settings
        // again from previewLarge.
        refreshMirror();
    }

    public void onPrepare() {

    }
    /**
     * Renders from previewLarge into previewResult and shows it. With duplo, the mirror is applied
     * three times in a row and the result is passed to applyAlphaBlend as both inputs; with
     * triplo, three rounds each pass a mirrored copy together with its own input; otherwise one
     * mirrored copy is passed with previewLarge. Every mirrorBitmap call reads the current angulo
     * and flips, so the rotation is applied again in each round.
     */
    public void refreshMirror(){
        onPrepare();
        ImageFilters i = new ImageFilters();
        if (duplo) {
            previewResult=mirrorBitmap(mirrorBitmap(mirrorBitmap(previewLarge, deslocamentoConstanteOriginal), deslocamentoConstanteOriginal), deslocamentoConstanteOriginal);
            previewResult = i.applyAlphaBlend(mContext, previewResult, previewResult, transparencia);
        } else if (triplo) {
            previewResult = i.applyAlphaBlend(mContext, mirrorBitmap(previewLarge, deslocamentoConstanteOriginal), previewLarge, transparencia);
            previewResult = i.applyAlphaBlend(mContext, mirrorBitmap(previewResult, deslocamentoConstanteOriginal), previewResult, transparencia);
            previewResult = i.applyAlphaBlend(mContext, mirrorBitmap(previewResult, deslocamentoConstanteOriginal), previewResult, transparencia);
        } else {
            previewResult = i.applyAlphaBlend(mContext, mirrorBitmap(previewLarge, deslocamentoConstanteOriginal), previewLarge, transparencia);
        }
        mirrorView.setImageBitmap(previewResult);
        mirrorView.invalidate();
    }

    /**
     * Returns a new bitmap of the input's size whose left half is the transformed input shifted by
     * a displacement and whose right half is a horizontal reflection of it. The input is first
     * drawn into bitmapDuplicada scaled by computeFitScale, flipped and rotated about its center;
     * then two half-width layers are cut from that and placed side by side. Four bitmaps are
     * allocated per call and the input is left unchanged.
     */
    public Bitmap mirrorBitmap(Bitmap bitmapOriginal, int deslocamentoConstante) {
        Bitmap bitmapEspelhada = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmapDuplicada = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bmplayer1 = Bitmap.createBitmap(bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bmplayer2 = Bitmap.createBitmap(bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvaseffect = new Canvas(bitmapDuplicada);
        Canvas canvaspos1 = new Canvas(bmplayer1);
        Canvas canvasneg1 = new Canvas(bmplayer2);
        Canvas canvasfinal = new Canvas(bitmapEspelhada);
        Paint p = new Paint();
        Matrix m1 = new Matrix();
        Matrix m2 = new Matrix();
        Matrix mneg = new Matrix();
        Matrix mfinal1 = new Matrix();
        Matrix mfinal2 = new Matrix();

        // centro runs from -50 to 50 for a 0-100 displacement; 50 gives 0, the unshifted split.
        int centro = deslocamentoConstante - 50;


        float escala = computeFitScale(bitmapOriginal, angulo);
        // Scale and rotation act about the origin, so the center is moved there first and back
        // afterwards.
        m1.postTranslate(-bitmapOriginal.getWidth() / 2, -bitmapOriginal.getHeight() / 2);
        // flipHorizontalSign and flipVerticalSign are 1 or -1, so a negative scale mirrors that axis.
        m1.postScale(escala * flipHorizontalSign, escala * flipVerticalSign);
        m1.postRotate(angulo);
        m1.postTranslate(bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight() / 2);

        canvaseffect.drawBitmap(bitmapOriginal, m1, p);

        // Left layer, shifted by centro percent of half the width. For width 800 and displacement
        // 50, centro is 0 and the layer holds columns 0-399 unshifted; with displacement 100,
        // centro 50 moves the image 200 pixels right and the layer's first 200 columns stay
        // transparent.
        m2.postTranslate((bitmapDuplicada.getWidth() / 2 * centro) / 100, 0);
        canvaspos1.drawBitmap(bitmapDuplicada, m2, p);

        // Right layer: translating by -t and then scaling x by -1 maps column x to t - x. For
        // width 800 and centro 0, t is 400, so layer column 0 shows column 400 and column 399
        // shows column 1, making the right half a reflection of the left about the center line.
        mneg.postTranslate(-(bitmapDuplicada.getWidth() / 2 * (100 - centro)) / 100, 0);
        mneg.postScale(-1, 1);
        canvasneg1.drawBitmap(bitmapDuplicada, mneg, p);

        mfinal1.postTranslate(0, 0);
        // The right layer starts at half the width; with an odd width both layers are width/2
        // wide, so the last column of the result is never drawn.
        mfinal2.postTranslate(bitmapOriginal.getWidth()/2, 0);

        canvasfinal.drawBitmap(bmplayer1, mfinal1, p);
        canvasfinal.drawBitmap(bmplayer2, mfinal2, p);
        return bitmapEspelhada;
    }
    /**
     * Same pipeline as refreshMirror but from previewSmall into previewSmallResult, used for
     * redraws during a drag; it branches only on duplo.
     */
    public void refreshPreview(){
        ImageFilters i = new ImageFilters();
        onPrepare();
        if (duplo) {
            previewSmallResult=mirrorBitmap(mirrorBitmap(mirrorBitmap(previewSmall, deslocamentoConstanteOriginal), deslocamentoConstanteOriginal), deslocamentoConstanteOriginal);
            previewSmallResult = i.applyAlphaBlend(mContext, previewSmallResult, previewSmallResult, transparencia);
        } else {
            previewSmallResult = i.applyAlphaBlend(mContext, mirrorBitmap(previewSmall, deslocamentoConstanteOriginal), previewSmall, transparencia);
        }
        mirrorView.setImageBitmap(previewSmallResult);
        mirrorView.invalidate();
    }

    /**
     * Static twin of mirrorBitmap that takes the angle and flip signs as arguments instead of
     * reading fields, in the same order getParamValues records them after its first slot; it
     * touches no view.
     */
    public static Bitmap transformBitmap(Bitmap bitmapOriginal, int deslocamentoConstante,int angulo, int flipHorizontalSign, int flipVerticalSign){
        Bitmap bitmapEspelhada = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmapDuplicada = Bitmap.createBitmap(bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bmplayer1 = Bitmap.createBitmap(bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bmplayer2 = Bitmap.createBitmap(bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvaseffect = new Canvas(bitmapDuplicada);
        Canvas canvaspos1 = new Canvas(bmplayer1);
        Canvas canvasneg1 = new Canvas(bmplayer2);
        Canvas canvasfinal = new Canvas(bitmapEspelhada);
        Paint p = new Paint();
        Matrix m1 = new Matrix();
        Matrix m2 = new Matrix();
        Matrix mneg = new Matrix();
        Matrix mfinal1 = new Matrix();
        Matrix mfinal2 = new Matrix();

        int centro = deslocamentoConstante - 50;

        float escala = computeFitScale(bitmapOriginal, angulo);
        m1.postTranslate(-bitmapOriginal.getWidth() / 2, -bitmapOriginal.getHeight() / 2);
        m1.postScale(escala * flipHorizontalSign, escala * flipVerticalSign);
        m1.postRotate(angulo);
        m1.postTranslate(bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight() / 2);

        canvaseffect.drawBitmap(bitmapOriginal, m1, p);

        m2.postTranslate((bitmapDuplicada.getWidth() / 2 * centro) / 100, 0);
        canvaspos1.drawBitmap(bitmapDuplicada, m2, p);

        mneg.postTranslate(-(bitmapDuplicada.getWidth() / 2 * (100 - centro)) / 100, 0);
        mneg.postScale(-1, 1);
        canvasneg1.drawBitmap(bitmapDuplicada, mneg, p);

        mfinal1.postTranslate(0, 0);
        mfinal2.postTranslate(bitmapOriginal.getWidth()/2, 0);

        canvasfinal.drawBitmap(bmplayer1, mfinal1, p);
        canvasfinal.drawBitmap(bmplayer2, mfinal2, p);
        return bitmapEspelhada;
    }

    // Scale so the rotated bitmap still covers its original bounds
    public static float computeFitScale(Bitmap bm, int angle) {
        double w = bm.getWidth();
        double h = bm.getHeight();
        double alpha;
        double scale;
        // The angle's magnitude is folded into 0-90 degrees, since the covering scale depends only
        // on that: 135 becomes 45, 200 becomes 20, 300 becomes 60. Beyond 360 the last branch goes
        // negative, which the abs below corrects.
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
        // Divides by the shorter side. Example 800x600: 0 degrees gives 1; 90 gives 800/600, about
        // 1.33; 45 gives (800+600)*0.707/600, about 1.65.
        if (w > h)
            scale = (w * Math.sin(alpha) + h * Math.cos(alpha)) / h;
        else
            scale = (h * Math.sin(alpha) + w * Math.cos(alpha)) / w;
        return (float) scale;
    }

    @Override
    public void onClick(View v) {
        // Flips negate a sign and redraw at full preview size; fullscreen forwards to
        // fullscreenListener.onReset, so that listener has to be set before the button is pressed.
        int btn = v.getId();
        if (btn != ok) {
            if (btn == aplicarId) {
                applyListener.onShow();
            } else if (btn == R.id.fullscreen) {
                fullscreenListener.onReset();
            } else if(btn == R.id.flip_horizontal){
                flipHorizontalSign=-flipHorizontalSign;
                refreshMirror();
            } else if(btn == R.id.flip_vertical){
                flipVerticalSign=-flipVerticalSign;
                refreshMirror();
            }
        }
    }
    @Override
    public Bitmap getResultBitmap() {
        // Applies the single-mirror pipeline to the full-size sourceBitmap with the current
        // displacement, angle, flips and transparencia; System.gc is a hint before mirrorBitmap
        // allocates two full-size and two half-size bitmaps.
        System.gc();
        ImageFilters i = new ImageFilters();
        Bitmap bitmapTeste = mirrorBitmap(sourceBitmap, deslocamentoConstanteOriginal);
        bitmapTeste = i.applyAlphaBlend(mContext, bitmapTeste, sourceBitmap, transparencia);
        return bitmapTeste;
    }

    @Override
    public Bitmap getPreviewLarge() {
        return previewLarge;

    }

    @Override
    public ImageView getImageView() {
        return mirrorView;
    }

    @Override
    boolean isReady() {
        return true;
    }

    @Override
    public FilterScript getToolInfo() {
        // Slot 1 carries the rotation bar's progress and slot 3 the displacement bar's; slots 2
        // and 4 carry deslocamento and deslocamento3, which keep their declared values 180 and 0
        // since nothing here changes them.
        FilterScript e = new FilterScript();
        e.setFilterType(111);
        e.setIndex(3);
        e.setLabel("Espelho");
        e.setStringLabel(0, "Saturação original");
        e.setIntParam(0, saturacao);
        e.setStringLabel(1, "Deslocamento X layer 1");
        e.setIntParam(1, valorDeslocamento);
        e.setStringLabel(2, "Color Shift layer 1");
        e.setIntParam(2, deslocamento);
        e.setStringLabel(3, "Deslocamento X layer 2");
        e.setIntParam(3, deslocamentoConstanteOriginal);
        e.setStringLabel(4, "Color Shift layer 2");
        e.setIntParam(4, deslocamento3);
        e.setStringLabel(5, "Transparencia");
        // Converts the 0-255 value back to the bar's 0-100, rounded: 255 gives 100.
        e.setIntParam(5, Math.round(transparencia / 2.55f));
        return e;

    }
    private int deslocamento = 180, deslocamento3 = 0;

    @Override
    public int[] getParamValues() {
        // A new array on each call: a fixed 122, then displacement, angle and the two flip signs,
        // matching the argument order of transformBitmap.
        paramValues = new int[5];
        paramValues[0] = 122;
        paramValues[1] = deslocamentoConstanteOriginal;
        paramValues[2] = angulo;
        paramValues[3] = flipHorizontalSign;
        paramValues[4] = flipVerticalSign;
        return paramValues;
    }

    @Override
    public int getModeId() {
        // Returns the current 0-255 transparency value.
        return transparencia;
    }

    @Override
    public String getToolName() {
        return "Espelho";
    }
}
