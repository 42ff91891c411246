package ru.quavera.decoybird2.base_util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class TintIcons {
    /**
     * Shows the drawable resource in the view, cropped to a circle.
     */
    public static void roundImageView(ImageView imageView, int idDrawable) {
        Resources resources = imageView.getResources();
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, idDrawable));
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }
}
