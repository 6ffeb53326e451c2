/*
 * Holds static lookup data. It has two 44-entry arrays of drawable ids paired by index, overlay
 * names with matching drawable ids, three string arrays that callers install at run time, and
 * style index constants matched to styleNames. Reads copy nothing and check nothing, so a getter
 * called before its array is set throws NullPointerException, and an index past the end throws
 * ArrayIndexOutOfBoundsException. All fields are public static and not final, so any class can
 * replace them.
 */
package com.ZenvaLix;

import com.PixeristFX.R;

public class FilterResources {
	/**
	 * Set through setPreviewNames and read by frameFile and getPreviewNames; null until set.
	 */
	public static String[] previewNames;
	/**
	 * Set through setNames and read by getName and filterFiles.
	 */
	public static String[] names;
	/**
	 * Set through setLabelNames; backgroundFile and getLabelName both read it.
	 */
	public static String[] labelNames;
	
	/**
	 * Indexed together with thumbImageIds: entry i here and entry i there belong to the same item,
	 * so an insertion into one array needs an insertion at the same place in the other. Entry 31
	 * is 0 in both arrays, and entries 38 to 43 use the same thumb_ drawables in both.
	 */
	public static int[] fullImageIds =	{R.drawable.borda_01a,         //0
                                         R.drawable.foco_01,         //1
                                         R.drawable.foco_02,         //2
                                         R.drawable.foco_03,         //3
                                         R.drawable.foco_04,         //4
                                         R.drawable.foco_05,         //5
                                         R.drawable.marrom_01,       //6
                                         R.drawable.azul_01,         //7
                                         R.drawable.verde_01,        //8
                                         R.drawable.lilas_01,        //9
                                         R.drawable.txt_01,          //10
                                         R.drawable.mask_azulada,    //11
                                         R.drawable.deg_04,          //12
                                         R.drawable.deg_05,          //13
                                         R.drawable.deg_06,          //14
                                         R.drawable.mold_001,        //15
                                         R.drawable.mold_002,        //16
                                         R.drawable.mold_003,        //17
                                         R.drawable.mold_004,        //18
                                         R.drawable.old_film_1,      //19
                                         R.drawable.papel_01,        //20
                                         R.drawable.moldura_slide_scl,      //21
                                         R.drawable.mold_branca_02_scl,     //22
                                         R.drawable.mold_branca_03_scl,     //23
                                         R.drawable.mold_branca_04_scl,     //24
                                         R.drawable.mold_filme_01_scl,      //25
                                         R.drawable.mold_filme_01_scl_mask, //26
                                         R.drawable.mold_vinho_01_scl,      //27
                                         R.drawable.mold_oval_branca,       //28
                                         R.drawable.mold_quad_circular_branco_scl,  //29
                                         R.drawable.mold_quad_circular_branco_mask_scl, //30
                                         0,                                 //31
                                         R.drawable.mold_flores_mask,       //32
                                         R.drawable.mold_quad_circ_2,       //33
                                         R.drawable.mold_quad_circ_2_mask,  //34
                                         R.drawable.textura_slide_01,       //35
                                         R.drawable.textura_slide_02_pb,    //36
                                         R.drawable.textura_slide_02,       //37
											R.drawable.thumb_borda01,    //38
											R.drawable.thumb_foco_01,   //39
                                         R.drawable.thumb_foco_02,   //40
                                         R.drawable.thumb_foco_03,   //41
                                         R.drawable.thumb_foco_04,   //42
                                         R.drawable.thumb_foco_05};  //43

    /**
     * Same length and order as fullImageIds. Entries 31 and 32 are 0, so index 32 has a full image
     * id but no thumbnail id.
     */
    public static int[] thumbImageIds = { R.drawable.th_borda_01a,         //0
                                        R.drawable.th_foco_01,         //1
                                        R.drawable.th_foco_02,         //2
                                        R.drawable.th_foco_03,         //3
                                        R.drawable.th_foco_04,         //4
                                        R.drawable.th_foco_05,         //5
                                        R.drawable.th_marrom_01,       //6
                                        R.drawable.th_azul_01,         //7
                                        R.drawable.th_verde_01,        //8
                                        R.drawable.th_lilas_01,        //9
                                        R.drawable.th_txt_01,          //10
                                        R.drawable.th_mask_azulada,    //11
                                        R.drawable.th_deg_04,          //12
                                        R.drawable.th_deg_05,          //13
                                        R.drawable.th_deg_06,          //14
                                        R.drawable.th_mold_001,        //15
                                        R.drawable.th_mold_002,        //16
                                        R.drawable.th_mold_003,        //17
                                        R.drawable.th_mold_004,        //18
                                        R.drawable.th_old_film_1,      //19
                                        R.drawable.th_papel_01,        //20
                                        R.drawable.th_moldura_slide,      //21
                                        R.drawable.th_mold_branca_02,     //22
                                        R.drawable.th_mold_branca_03,     //23
                                        R.drawable.th_mold_branca_04,     //24
                                        R.drawable.th_mold_filme_01,      //25
                                        R.drawable.th_mold_filme_01_mask, //26
                                        R.drawable.th_mold_vinho_01,      //27
                                        R.drawable.th_mold_oval_branca,       //28
                                        R.drawable.th_mold_quad_circular_branco,  //29
                                        R.drawable.th_mold_quad_circular_branco_mask, //30
                                        0,                                 //31
                                        0,       //32
                                        R.drawable.th_mold_quad_circ_2,       //33
                                        R.drawable.th_mold_quad_circ_2_mask,  //34
                                        R.drawable.th_textura_slide_01,       //35
                                        R.drawable.th_textura_slide_02_pb,    //36
                                        R.drawable.th_textura_slide_02,       //37
                                        R.drawable.thumb_borda01,    //38
                                        R.drawable.thumb_foco_01,   //39
                                        R.drawable.thumb_foco_02,   //40
                                        R.drawable.thumb_foco_03,   //41
                                        R.drawable.thumb_foco_04,   //42
                                        R.drawable.thumb_foco_05};

    /**
     * Eleven names whose positions match overlayResources. Entries 0 and 1 are the same file, and
     * the extensions differ in case (.jpg and .JPG), so each name is kept exactly as written.
     */
    public static String[] overlayFiles={	"ovl_01.jpg",
														"ovl_01.jpg",
														"ovl_02.JPG",
														"ovl_03.jpg",
														"ovl_04.JPG",
														"ovl_05.jpg",
														"ovl_06.JPG",
														"ovl_07.jpg",
														"ovl_08.jpg",
														"ovl_09.JPG",
														"ovl_10.JPG"};
    /**
     * Drawable ids parallel to overlayFiles, for op 92.
     */
    public static int[] overlayResources = {R.drawable.ovl_01, R.drawable.ovl_01, R.drawable.ovl_02, R.drawable.ovl_03,
            R.drawable.ovl_04, R.drawable.ovl_05, R.drawable.ovl_06, R.drawable.ovl_07, R.drawable.ovl_08,
            R.drawable.ovl_09, R.drawable.ovl_10};

    /**
     * The preview picture (an asset) of the open gallery's item index.
     */
    public static String frameFile(int index) {
        // previewNames is null until setPreviewNames is called.
        return previewNames[index];
    }

    /**
     * The picture address of the open gallery's item index.
     */
    public static String backgroundFile(int index) {
        // Reads labelNames, the same array as getLabelName, not previewNames.
        return labelNames[index];
    }

    /**
     * The style names of the open gallery, null when it has none.
     */
    public static String[] filterFiles() {
        // Returns the stored array itself, so a caller that changes its elements changes what
        // getName returns.
        return names;
    }

    public static String getLabelName(int index){
    	return labelNames[index];
    }
    
    public static void setLabelNames(String[] names){
    	// Keeps the caller's array by reference, so later edits to it show through getLabelName
    	// and backgroundFile.
    	labelNames = names;
    }

    public static String getName(int index){
    	return names[index];
    }

    public static void setNames(String[] names)
    {
    	// Unlike the other setters, this stores a clone, so the caller's later edits do not reach
    	// getName; a null argument throws NullPointerException here.
    	FilterResources.names = names.clone();
    }

    /**
     * Prefixes for full and thumbnail image locations, held as plain strings that any class may
     * reassign.
     */
    public static String fullImageUrlPrefix="http://resources.example/images/img_";
    public static String thumbImageUrlPrefix="http://resources.example/images/th_";

    public static String[] getPreviewNames() {
		// Returns the array stored by setPreviewNames, by reference.
		return previewNames;
	}

	public static void setPreviewNames(String[] previewNames) {
		// Like setLabelNames, keeps the reference rather than a copy.
		FilterResources.previewNames = previewNames;
	}

	/**
	 * Positions in styleNames: each STYLE_ value indexes its name, e.g. styleNames[STYLE_STONE] is
	 * "stone". The constants are not final, so reassigning one breaks that pairing.
	 */
	public static int STYLE_NANQUIN=0;
    public static int STYLE_GRAPHIC=1;
    public static int STYLE_STENCIL=2;
    public static int STYLE_HARD_LINES=3;
    public static int STYLE_POP_BLUES=4;
    public static int STYLE_ILLUSTRATION=5;
    public static int STYLE_STAMP=6;
    public static int STYLE_WALLPAINT=7;
    public static int STYLE_COLORLINES=8;
    public static int STYLE_EXPRESSION=9;
    public static int STYLE_LAUTREC=10;
    public static int STYLE_REBEL=11;
    public static int STYLE_STONE=12;
    public static int STYLE_STORYBOOK=13;
    public static int STYLE_POP_ANDY=14;
    public static int STYLE_GRAFFITI=15;
    public static int STYLE_VICTORIAN=16;

    /**
     * Seventeen lowercase names at indices 0 to 16, in the same order as the STYLE_ constants. A
     * new style needs a name appended here and the next constant added above.
     */
    public static String[] styleNames={"nanquin","graphic","stencil","hard_lines","pop_blues","illustration","stamp",
    									"wallpaint","colorlines","expression","lautrec","rebel","stone","storybook",
    									"pop_andy","graffiti","victorian"};
    
}
