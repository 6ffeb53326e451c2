/*
 * Stand-in for the pikolo colour picker, which no registry here serves: what HSLColorPicker tells
 * when the user picks a colour.
 */
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {
    public void onColorSelected(int color) {
    }
}
