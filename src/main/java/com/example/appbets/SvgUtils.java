package com.example.appbets;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Shows SVG files from the app's assets.
 */
public final class SvgUtils {

    private SvgUtils() {}

    /**
     * An asset that is missing or can't be read shows R.drawable.placeholder_image.
     */
    public static void loadSvgFromAssets(Context context, String assetPath, ImageView imageView) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            SVG svg = SVG.getFromInputStream(in);
            // A Picture is drawn only in software.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.placeholder_image);
        }
    }
}
