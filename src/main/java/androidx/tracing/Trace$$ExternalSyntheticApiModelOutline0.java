/*
 * Static helpers that each forward one call to an Android view, a BitmapFactory.Options field or a
 * java.nio.file exception constructor. No state is kept, so the methods can be called in any
 * order, and each passes its arguments straight through and returns whatever the wrapped call
 * gives.
 */
package androidx.tracing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;

public final class Trace$$ExternalSyntheticApiModelOutline0 {

    public static void m(TextInputLayout viewLayout,
                         ViewStructure structure, int flags) {
        viewLayout.onProvideAutofillStructure(structure, flags);
    }

    public static void m$1(TextInputLayout viewLayout,
                           ViewStructure structure, int flags) {
        viewLayout.onProvideAutofillVirtualStructure(structure, flags);
    }

    /**
     * Takes nothing and does nothing, so calling it has no effect.
     */
    public static void m() {
        // No-op.
    }

    public static void m$1() {
        // No-op.
    }

    public static void m(BitmapFactory.Options options,
                         Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options,
                         ColorSpace colorSpace) {
        // Sets the color space requested for decoding, while the m$1 overload below writes the
        // reported outColorSpace field instead.
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m$1(BitmapFactory.Options options,
                           ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static AutofillId m(TextInputLayout viewLayout) {
        return viewLayout.getAutofillId();
    }

    public static void m(AppBarLayout appBarLayout,
                         boolean b) {
        appBarLayout.setKeyboardNavigationCluster(b);
    }

    /**
     * Builds the exception without throwing it, leaving the throw to the caller.
     */
    public static FileSystemException m(String file) {
        return new FileSystemException(file);
    }

    public static FileSystemLoopException m_2(String file) {
        return new FileSystemLoopException(file);
    }
}
