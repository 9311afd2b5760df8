/*
 * Adapts the picture picker's image-engine interface to Glide. Each load call starts a Glide
 * request bound to the given context and draws into the given ImageView. Grid and folder
 * thumbnails are center-cropped, and folder covers are decoded as still bitmaps.
 */
package app.core.base.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * How the picture picker loads its pictures: through Glide. One shared instance.
 */
public class ImageEngine implements com.luck.picture.lib.engine.ImageEngine {
    public static ImageEngine instance;

    public ImageEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Plain load with no transformation, so the image is scaled only by the ImageView's own
        // settings.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
            SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single still frame, so an animated source shows as a static folder
        // cover.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the grid cell. Without asBitmap, animated sources keep playing.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
