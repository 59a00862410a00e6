/*
 * Builds custom toasts from the vw_toast layout using the application context, centered
 * horizontally near the bottom of the screen. Each static factory inflates a fresh view, fills its
 * text and optionally shows an icon, a background color or an animated icon. It then stores the
 * new Toast in the static field and returns it for the caller to show. The instance API builds its
 * own toast in the constructor, but setDuration and show act on the static field, so they affect
 * whichever toast was built last by any path.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.R;

public class Vw_Toast  {

    /**
     * Shared by every instance and every static factory. Each factory call and each constructor
     * call replaces it.
     */
    static Toast toast;
    /**
     * Text view of the layout inflated by this instance's constructor. setText writes here even
     * after a later factory call has replaced the static toast.
     */
    TextView tv;
    /**
     * Taken from the application singleton when the instance is created, and used for both the
     * toast and the inflater.
     */
    Context mContext = Applct.getInstance().getApplicationContext();
    public Vw_Toast()
    {
        // Builds the toast with empty text; setText fills it and show displays it.
        toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
        toast.setDuration(2000);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        tv = (TextView) view.findViewById(R.id.tv);
        toast.setView(view);
    }
    /**
     * Text from a string resource, shown 80 px above the bottom edge.
     */
    public static Toast makeText(int resId)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(resId);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }

    /**
     * Same as the resource version, but it sits 200 px up instead of 80.
     */
    public static Toast makeText(String str)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 200);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(str);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }

    /**
     * Like makeText(String), with the layout's root background set to the cl_border_top_bg color.
     */
    public static Toast makeTextColor(String str)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 200);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        view.setBackgroundColor(Applct.getInstance().getApplicationContext().getResources().getColor(R.color.cl_border_top_bg));
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(str);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }

    /**
     * Makes the icon view visible and fills it with the drawable resource iv_flg, next to the
     * resource text.
     */
    public static Toast makeText(int resId,int iv_flg)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(iv_flg);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(resId);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }

    /**
     * String-text version of the icon toast; flg is the drawable resource id.
     */
    public static Toast makeText(String text,int flg)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(flg);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(text);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }

    /**
     * anim_flg must name an animation resource whose root is a set, because the result is cast to
     * AnimationSet. The animation is attached to the icon and started before the toast is shown.
     */
    public static Toast makeTextAnim(int resId,int iv_flg,int anim_flg)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(iv_flg);
        AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(Applct.getInstance().getApplicationContext(), anim_flg);
        iv.setAnimation(anim);
        anim.start();
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(resId);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }
    /**
     * String-text version of makeTextAnim, with the same cast requirement on anim_flg.
     */
    public static Toast makeTextAnim(String text,int iv_flg,int anim_flg)
    {

        toast = new Toast(Applct.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
        LayoutInflater inflater = (LayoutInflater)Applct.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_toast,null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(iv_flg);
        AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(Applct.getInstance().getApplicationContext(), anim_flg);
        iv.setAnimation(anim);
        anim.start();
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(text);
        toast.setView(view);

        toast.setDuration(1500);
        return toast;
    }
    public void setText(String str)
    {
        tv.setText(str);
    }

    public void setText(int resId)
    {
        tv.setText(resId);
    }
    /**
     * Changes the static toast, which is the most recently built one and not necessarily the one
     * this instance built.
     */
    public void setDuration(int duration)
    {
        toast.setDuration(duration);
    }
    /**
     * Shows the static toast. After any static factory call, this is that factory's toast rather
     * than the one built by this instance.
     */
    public void show()
    {
        toast.show();
    }
}
