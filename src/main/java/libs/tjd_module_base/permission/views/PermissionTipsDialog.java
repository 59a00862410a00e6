/*
 * Builds a non-cancelable dialog from the permission_tips_dialog layout, with the title and
 * message set in the constructor. show(String, String) can replace the button texts. Either button
 * dismisses the dialog and reports the choice to the subclass's onClickResult.
 */
package libs.tjd_module_base.permission.views;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import libs.tjd_module_base.R;

/**
 * Explains why a permission is asked for before the system prompt; the user agrees or refuses,
 * and the subclass hears which through onClickResult.
 */
public abstract class PermissionTipsDialog extends Dialog implements View.OnClickListener {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btnDisagree;
    private final TextView btnAgree;

    public PermissionTipsDialog(Activity activity, String title, String message) {
        super(activity, R.style.permission_tips_dialog);
        setContentView(R.layout.permission_tips_dialog);
        // Back presses and taps outside don't close it, so the buttons are the way out.
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_permission_title);
        tvMessage = findViewById(R.id.tv_permission_message);
        btnDisagree = findViewById(R.id.btn_permission_disagree);
        btnAgree = findViewById(R.id.btn_permission_agree);
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnDisagree.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    /** Shows the dialog; empty button texts keep the default ones. */
    public void show(String disAgreeText, String agreeText) {
        // Null or empty leaves the text already on the button; texts set by earlier calls stay,
        // because the same views are reused.
        if (!TextUtils.isEmpty(disAgreeText)) {
            btnDisagree.setText(disAgreeText);
        }
        if (!TextUtils.isEmpty(agreeText)) {
            btnAgree.setText(agreeText);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, so onClickResult can open the system prompt or another
        // dialog without this one on screen.
        dismiss();
        // Any view other than btnAgree counts as a refusal; only the two buttons have this
        // listener.
        onClickResult(v == btnAgree);
    }

    /** true: the user agreed and the system prompt follows; false: the user refused. */
    protected abstract void onClickResult(boolean isClickResult);
}
