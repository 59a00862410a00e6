/*
 * A title bar view that inflates a fixed layout into itself and keeps references to its children:
 * a left icon and text, a centre title, a right icon and text, and a second right icon with its
 * own container. Every constructor runs initView, so the child fields are set before any setter
 * runs. Most setters make the target child visible as they fill it. Background colour and resource
 * calls are passed to the parent view when the bar has one.
 */
package libs.tjd_module_base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import libs.tjd_module_base.R;

public class TitleBar extends RelativeLayout {

    private View rootView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView leftTxtView;
    private TextView titleTxtView;
    private TextView rightTxtView;

    private View left_view;
    private ImageView right_icon_view2;
    private View right2_ll_view;

    public TitleBar(Context context) {
        super(context);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's views become children of this bar and the bar itself
        // is returned, so the lookups below search the bar's own children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.base_title_bar_layout, this, true);

        this.leftImageView = rootView.findViewById(R.id.left_icon_view);
        this.rightImageView = rootView.findViewById(R.id.right_icon_view);
        this.right_icon_view2 = rootView.findViewById(R.id.right2_icon_view);
        this.leftTxtView = rootView.findViewById(R.id.leftText);
        this.titleTxtView = rootView.findViewById(R.id.title_txtView);
        this.rightTxtView = rootView.findViewById(R.id.rightText);

        this.left_view = rootView.findViewById(R.id.left_view);
        this.right2_ll_view = rootView.findViewById(R.id.right2_ll_view);

    }

    /**
     * The colour goes to the parent view, not to the bar. Without a View parent, as before the bar
     * is attached, the bar itself takes the colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (getParent() instanceof View) {
            ((View)getParent()).setBackgroundColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Drawable resources go to the parent in the same way as colours.
        if (getParent() instanceof View) {
            ((View)getParent()).setBackgroundResource(resid);
        } else {
            super.setBackgroundResource(resid);
        }
    }

    public void setTitle(String title) {
        titleTxtView.setText(title);
    }

    public void setTitle(int res) {
        titleTxtView.setText(res);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the context's
     * resources.
     */
    public void setTitleColor(int colorRes) {
        // setTitleColor(String) takes a string such as "#FF0000" instead.
        titleTxtView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setTitleColor(String color) { titleTxtView.setTextColor(Color.parseColor(color)); }

    public void setLeftImage(int res) {
        // -1 hides the left icon, and any other value is used as a drawable resource and shows the
        // icon.
        if(res == -1){
            leftImageView.setVisibility(View.GONE);
        }else {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageResource(res);
        }
    }

    public void setRightImage(int res) {
        // Unlike setLeftImage, no value hides this icon.
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(res);
    }

    public void setRightImageL(int res) {
        setRightImageLVisible(View.VISIBLE);
        right_icon_view2.setImageResource(res);
    }
    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, which is passed straight to
     * setVisibility.
     */
    public void setRightImageLVisible(int visible){
        right_icon_view2.setVisibility(visible);
    }

    public void setLeftText(String text) {
        leftTxtView.setVisibility(View.VISIBLE);
        leftTxtView.setText(text);
    }

    public void setLeftText(int strId) {
        leftTxtView.setVisibility(View.VISIBLE);
        leftTxtView.setText(strId);
    }

    public void setLeftTextColor(int color) {
        // Setting only the colour also reveals the left text, even if no text has been set.
        leftTxtView.setVisibility(View.VISIBLE);
        leftTxtView.setTextColor(color);
    }


    public void setRightText(String text) {
        rightTxtView.setVisibility(View.VISIBLE);
        rightTxtView.setText(text);
    }
    /**
     * TextView.setTextSize(float) reads the value in sp units.
     */
    public void setRightTextSize(float size){
        rightTxtView.setTextSize(size);
    }

    public void setRightText(int strId) {
        rightTxtView.setVisibility(View.VISIBLE);
        rightTxtView.setText(strId);
    }

    /**
     * Takes a colour resource id, whereas setLeftTextColor takes a colour value and also makes the
     * text visible.
     */
    public void setRightTextColor(int colorRes) {
        rightTxtView.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setLeftViewOnClickListener(OnClickListener onClickListener){
        // The listener goes on the left container view, not on the left icon or left text.
        left_view.setOnClickListener(onClickListener);
    }

    public void setRightViewOnClickListener(OnClickListener onClickListener){
        // One listener serves both the right icon and the right text.
        rightImageView.setOnClickListener(onClickListener);
        rightTxtView.setOnClickListener(onClickListener);
    }


    public void setRightView2OnClickListener(OnClickListener onClickListener){
        right_icon_view2.setOnClickListener(onClickListener);
    }


    public ImageView getRightImageView(){
        return rightImageView;
    }

    public ImageView getRight_icon_view2(){
        return this.right_icon_view2;
    }

    /**
     * Shows or hides the second right icon's container, which setRightImageLVisible does not
     * change.
     */
    public void setRight2LlView(int visible){
        right2_ll_view.setVisibility(visible);
    }


}
