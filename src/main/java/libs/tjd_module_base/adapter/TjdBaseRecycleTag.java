/*
 * RecyclerView holder that keeps its row view in a public field and binds the subclass's
 * ButterKnife-annotated fields to that view when it is constructed.
 */
package libs.tjd_module_base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * 通用 RecycleView的 ViewHolder
 */

public class TjdBaseRecycleTag extends RecyclerView.ViewHolder {

    public View itemView;

    public TjdBaseRecycleTag(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }
}
