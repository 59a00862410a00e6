/*
 * Presents a single-choice dialog of up to three radio options, with a title, a cancel button and
 * an OK button. The constructor only stores the title, labels and initial choice. onCreate builds
 * the views, hides any option whose label is empty and pre-checks one. onClick hands the
 * RadioGroup's checked id to the registered listener before closing.
 */
package com.evdeno.comm.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

public class Vw_Dialog_Rg3_Select extends Dialog implements View.OnClickListener {

    private RadioButton rbtn_a;
    private RadioButton rbtn_b;
    private RadioButton rbtn_c;
    private String title;
    public Button btn_a;
    private Button btn_b;

    private TextView tv_title;
    private Activity context;
    private String str_a;
    private String str_b;
    private String str_c;
    /**
     * 1, 2 or 3 pre-checks the first, second or third option; any other value leaves none checked.
     */
    private int select;
    private OnOKClickListener mOnOKClickListener;
    /**
     * The group is queried only at OK time, so the reported choice is whatever the user left
     * checked, not the initial select.
     */
    private RadioGroup rg;
    

    /**
     * 构造函数
     *
     * @param context   上下文环境
     * @param title     标题
     */
    public Vw_Dialog_Rg3_Select(Activity context, String title, int select, String strA,String strB,String strC) {
        super(context, R.style.transparentFrameWindowStyle);
        this.title = title;
        this.context = context;
        this.select =  select;
        this.str_a =strA;
        this.str_b =strB;
        this.str_c =strC;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(com.evdeno.tjdmain.R.layout.vw_dialog_rg3_select, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(layoutParams);
        // Tapping outside also closes the dialog without notifying the listener, the same as the
        // cancel button.
        setCanceledOnTouchOutside(true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_a = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_a);
        btn_b = (Button) findViewById(com.evdeno.tjdmain.R.id.btn_b);
        rg = (RadioGroup) view.findViewById(com.evdeno.tjdmain.R.id.rg);
        rbtn_a = (RadioButton) view.findViewById(com.evdeno.tjdmain.R.id.rbtn_a);
        rbtn_b = (RadioButton) view.findViewById(com.evdeno.tjdmain.R.id.rbtn_b);
        rbtn_c = (RadioButton) view.findViewById(com.evdeno.tjdmain.R.id.rbtn_c);
        // Labels must be non-null because equals is called on them. Passing "" hides that option,
        // so a two-option dialog is built with strC set to "".
        if (str_a.equals("")) {
            rbtn_a.setVisibility(View.GONE);
        }
        if (str_b.equals("")) {
            rbtn_b.setVisibility(View.GONE);
        }
        if (str_c.equals("")) {
            rbtn_c.setVisibility(View.GONE);
        }

        tv_title.setText(this.title);

        switch (select) {
        	case 1:
        		rbtn_a.setChecked(true);
        		break;
        	case 2:
        		rbtn_b.setChecked(true);
        		break;
        	case 3:
        		rbtn_c.setChecked(true);
        		break;
        }

        rbtn_a.setText(str_a);
        rbtn_b.setText(str_b);
        rbtn_c.setText(str_c);

        btn_a.setOnClickListener(this);
        btn_b.setOnClickListener(this);
    }

    public interface OnOKClickListener {
        public void click(int content);
    }


    /**
     * 设置确定按钮的事件监听器
     *
     * @param listener
     */
    public void setOnOKClickListener(OnOKClickListener listener) {
        this.mOnOKClickListener = listener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.evdeno.tjdmain.R.id.btn_a:
                // Cancel just closes; the listener is never told.
                dismiss();
                break;

            case com.evdeno.tjdmain.R.id.btn_b:
                if (mOnOKClickListener != null) {
                	// The value passed is the checked RadioButton's view id from the layout, not
                	// the 1–3 numbering used for select. It is -1 when nothing is checked, for
                	// example when select was 0 and the user chose nothing.
                	mOnOKClickListener.click(rg.getCheckedRadioButtonId());
                }
                // OK closes the dialog whether or not a listener was registered.
                dismiss();
                break;

            default:
                break;
        }
    }
}
