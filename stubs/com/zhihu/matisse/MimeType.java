/*
 * Stand-in for the Matisse image picker, which no registry here serves: the picture types it
 * asks for.
 */
package com.zhihu.matisse;

public final class MimeType {
    public static final String PNG = "image/png";
    public static final String JPEG = "image/jpeg";

    private MimeType() {
    }

    public static String[] of(String... types) {
        return types;
    }
}
