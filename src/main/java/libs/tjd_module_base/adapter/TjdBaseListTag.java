/*
 * Holds a list row's view, binds its annotated fields with ButterKnife and stores itself as the
 * view's tag for later reuse.
 */
package libs.tjd_module_base.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * 通用ListView的viewHolder
 */

public class TjdBaseListTag {

    public View itemView;

    public TjdBaseListTag(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        itemView.setTag(this);
    }

}
