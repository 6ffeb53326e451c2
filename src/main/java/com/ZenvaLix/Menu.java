/*
 * Home screen activity: two buttons start the photo editor or the collage screen, and on creation
 * it asks for storage read and write permission when it is not already held.
 */
package com.ZenvaLix;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.PixeristFX.R;

/**
 * The home screen: opens the photo editor and the collage.
 */
public class Menu extends MonitoredActivity implements View.OnClickListener {

    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_inicial);
        // Both buttons share this activity as their listener; onClick tells them apart by view id.
        findViewById(R.id.abre_editor).setOnClickListener(this);
        findViewById(R.id.abre_colagem).setOnClickListener(this);
        // Saving and sharing write to the shared storage.
        if (!BitmapHelper.hasPermissions(this, PERMISSIONS)) {
            // The request runs alongside the screen, so both buttons are already live while the
            // dialog is showing.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.abre_editor) {
            startActivity(new Intent(this, PixeristMain.class));
        } else if (v.getId() == R.id.abre_colagem) {
            // A click from any other view is ignored.
            startActivity(new Intent(this, Colagem.class));
        }
    }
}
