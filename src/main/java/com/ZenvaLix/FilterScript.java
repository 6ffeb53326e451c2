/*
 * Holds the settings of one filter step and turns them into script text. Callers set filterType,
 * label and up to ten int and string parameters, plus values for type 100, then pass the object to
 * buildScript. buildScript emits comma-terminated commands, each line ended by the platform line
 * separator, and always ends with a dashed comment line. Most types that take an opacity parameter
 * add MIX_OPACITY only when it is below 100, and a FLATTEN line follows.
 */
package com.ZenvaLix;

public class FilterScript {
    public static int FLAG_ENABLED=1;
    public static int FLAG_DISABLED=2;

    public int filterType;
    public String label;
    public int index;
    /**
     * Ten slots each, indexed 0 to 9 by the setters; an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] stringLabels=new String[10];
    public int[] intParams=new int[10];
    public String[] stringParams=new String[10];

    /**
     * Numbers for type 100, written in order onto a single line; no other type reads them.
     */
    public int[] values;

    public void setFilterType(int filterType) {
        this.filterType=filterType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIntParam(int index,int param){
        intParams[index]=param;
        // Setting an int parameter also sets the string parameter at the same index to an empty
        // string.
        stringParams[index]="";
    }

    public void setStringParam(int index,String param){
        stringParams[index] = param;
    }

    public void setStringLabel(int index,String label){
        stringLabels[index]=label;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public static String buildScript(FilterScript script) {
        // The system line separator, read on each call.
        String ln=System.getProperty("line.separator");
        String result="";

        // A filterType that matches no case leaves result empty, so only the closing dashed line
        // is returned.
        switch(script.filterType){
            case 100:
                result = "START_SUB_FILTER,3," + ln;
                //values,toneCurves
                result+="//Filtro : "+script.label+ln;
                // values must be set before building type 100, or this throws a
                // NullPointerException. The numbers all go on one line, which is ended by the
                // separator added before FLATTEN or CLOSE_SUB_FILTER.
                int[] vals=script.getValues();
                for (int i=0;i<vals.length;i++) {
                    result+=vals[i]+",";
                }
                // At opacity 100 the sub-filter gets its own FLATTEN line; below 100 a MIX_OPACITY
                // line follows the close instead, and above 100 neither is written. The final
                // FLATTEN is always added. With 60, for example, the lines after the numbers are
                // "CLOSE_SUB_FILTER,3,", then "MIX_OPACITY,60,", then "FLATTEN,".
                if (script.intParams[0]==100){
                    result+=ln + "FLATTEN,";
                }
                result += ln + "CLOSE_SUB_FILTER,3," + ln;
                if (script.intParams[0]<100){
                    result += "MIX_OPACITY," + script.intParams[0]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 101://Brilho saturação e contraste
                // intParams[0] and [1] go to BRILHO_CONTRASTE, [2] goes to SATURACAO, and [3] is
                // the opacity.
                result ="BRILHO_CONTRASTE,"+script.intParams[0]+","+script.intParams[1]+","+ln;
                result +="SATURACAO,"+script.intParams[2]+","+ln;
                if (script.intParams[3]<100){
                    result += "MIX_OPACITY," + script.intParams[3]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 102://RGB
                // Params 10, 20, 30, 100 give "TINT_RGB,10,20,30," then "FLATTEN,"; with 60 in
                // place of 100, a "MIX_OPACITY,60," line comes between them.
                result ="TINT_RGB,"+script.intParams[0]+","+script.intParams[1]+","+script.intParams[2]+","+ln;
                if (script.intParams[3]<100){
                    result += "MIX_OPACITY," + script.intParams[3]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 103://LEVELS
                // Four level values come from intParams[0..3], and the opacity from [4].
                result ="LEVELS_ORIGINAL,"+script.intParams[0]+","+script.intParams[1]+","+script.intParams[2]+","+
                script.intParams[3]+","+ln;
                if (script.intParams[4]<100){
                    result += "MIX_OPACITY," + script.intParams[4]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 104://GLOW
                result ="GLOW_ORIGINAL,"+script.intParams[0]+","+script.intParams[1]+","+ln;
                if (script.intParams[2]<100){
                    result += "MIX_OPACITY," + script.intParams[2]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 105://GAIN
                result ="GAIN_ORIGINAL,"+script.intParams[0]+","+script.intParams[1]+","+ln;
                if (script.intParams[2]<100){
                    result += "MIX_OPACITY," + script.intParams[2]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 106://VIBRANCE
                result ="VIBRANCE_ORIGINAL,"+script.intParams[0]+","+script.intParams[1]+","+ln;
                if (script.intParams[2]<100){
                    result += "MIX_OPACITY," + script.intParams[2]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 107://BLUR
                // BLUR has no opacity check: one value, then FLATTEN.
                result ="BLUR_ORIGINAL,"+script.intParams[0]+","+ln;
                result+="FLATTEN,"+ ln;
                break;
            case 108://Gama
                result ="GAMMA_ORIGINAL,"+script.intParams[0]+","+ln;
                if (script.intParams[1]<100){
                    result += "MIX_OPACITY," + script.intParams[1]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 109://EXPOSURE
                result ="EXPOSURE_ORIGINAL,"+script.intParams[0]+","+ln;
                if (script.intParams[1]<100){
                    result += "MIX_OPACITY," + script.intParams[1]+","+ln;
                }
                result+="FLATTEN,"+ ln;
                break;
            case 111:
                // Six HOLGA values come from intParams[0..5], with no opacity check.
                result ="HOLGA,"+script.intParams[0]+","+script.intParams[1]+","+script.intParams[2]+","+
                        script.intParams[3]+","+script.intParams[4]+","+script.intParams[5]+","+ln;
                result+="FLATTEN,"+ ln;
                break;
            case 112:
                // HUE runs inside sub-filter 9 and is flattened there. Unlike the single-step
                // types, the outer FLATTEN is written only together with MIX_OPACITY, so at
                // opacity 100 or more nothing follows CLOSE_SUB_FILTER.
                result = "START_SUB_FILTER,9," + ln;
                result += "HUE," + script.intParams[0] + ","+ln;
                result+="FLATTEN,"+ ln;
                result +=  "CLOSE_SUB_FILTER,9," + ln;
                if (script.intParams[1] < 100) {
                    result += "MIX_OPACITY," + script.intParams[1] + "," + ln;
                    result+="FLATTEN,"+ ln;
                }
                break;
            case 114:
                result = "START_SUB_FILTER,8," + ln;
                // Seven KALEIDOSCOPE values come from intParams[0..6]; [7] is the opacity, handled
                // as for type 112 but with sub-filter 8.
                result += "KALEIDOSCOPE," + script.intParams[0] + "," + script.intParams[1] + "," + script.intParams[2] +
                        "," + script.intParams[3] + "," + script.intParams[4] + "," + script.intParams[5] +
                        "," + script.intParams[6] + "," + ln;
                result+="FLATTEN,"+ ln;
                result +=  "CLOSE_SUB_FILTER,8," + ln;
                if (script.intParams[7] < 100) {
                    result += "MIX_OPACITY," + script.intParams[7] + "," + ln;
                    result+="FLATTEN,"+ ln;
                }
                break;
            case 115://OIL
                // Two OIL values, with the opacity in intParams[2].
                result ="OIL,"+script.intParams[0]+","+script.intParams[1]+","+ln;
                if (script.intParams[2]<100){
                    result += "MIX_OPACITY," + script.intParams[2] + "," + ln;
                }
                result+="FLATTEN,"+ ln;
                break;
        }

        // Appended for every type, closing each script block with a comment line.
        result=result+"//-------------------------------"+ln;

        return result;
    }
}
