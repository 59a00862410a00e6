package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the Sketch image view (not served by a registry here): the member the app calls,
 * loading the picture through the served Glide.
 */
public class SketchImageView extends AppCompatImageView {

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at a file path or web address. */
    public void displayImage(String uri) {
        // Glide does the loading here, not Sketch's own loader.
        Glide.with(getContext()).load(uri).into(this);
    }
}
