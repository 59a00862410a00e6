/*
 * Loads whatever string it is given through Glide into this view. Glide.with(getContext()) ties
 * the request to that context's lifecycle.
 */
package com.evdeno.tjdmain.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image view that shows a picture from a web address or a file path (through Glide).
 */
public class Vw_MyImageView extends AppCompatImageView {

	public Vw_MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		Glide.with(getContext()).load(url).into(this);
	}
}
