/*
 * Holds one clickable piece of rich text: the text shown, a url, a colour, a relative size and a
 * click callback. Instances come only from the static create methods. Every setter except
 * setShowText returns the bean, so calls can be chained after create.
 */
package libs.tjd_module_base.util.richText;

import android.graphics.Color;

public class RichTextBean {
    private String showText,url;

    /**缩放系数,自己试一下,基准值:1.0f**/
    private float textScale = 1.0f;
    /**
     * RichTextUtils uses this as the colour of the bean's range, so the range is black unless a
     * colour is set.
     */
    private int textColor = Color.BLACK;
    private RichTextClickListener richTextClickListener;

    /**
     * The shorter create overloads fill the missing text and url with empty strings, not null.
     */
    public static RichTextBean create(){
        return create("");
    }
    public static RichTextBean create(String showText){
        return create(showText,"");
    }
    public static RichTextBean create(String showText,String url){
        RichTextBean t = new RichTextBean();
        t.showText = showText;
        t.url = url;
        return t;
    }

    private RichTextBean(){
    }

    public String getShowText() {
        return showText;
    }
    public void setShowText(String showText) {
        this.showText = showText;
    }
    public String getUrl() {
        return url;
    }
    public RichTextBean setUrl(String url) {
        this.url = url;
        return this;
    }
    public float getTextScale() {
        return textScale;
    }
    public RichTextBean setTextScale(float textScale) {
        this.textScale = textScale;
        return this;
    }
    public int getTextColor() {
        return textColor;
    }
    public RichTextBean setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
    public RichTextClickListener getRichTextClickListener() {
        return richTextClickListener;
    }
    public RichTextBean setRichTextClickListener(RichTextClickListener richTextClickListener) {
        this.richTextClickListener = richTextClickListener;
        return this;
    }

    /**
     * The bean itself is passed in, so one listener can serve several beans and tell them apart.
     */
    public interface RichTextClickListener {
        void onClick(RichTextBean richTextBean);
    }
}
