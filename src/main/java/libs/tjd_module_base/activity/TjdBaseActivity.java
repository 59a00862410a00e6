/*
 * Base activity, built on the permission activity, that sets the content view and binds
 * ButterKnife fields before handing control to initView. Subclasses supply layout through
 * loadLayoutView or loadLayoutId and do their setup in initView. onDestroy undoes the binding and
 * clears the activity's own handler.
 */
package libs.tjd_module_base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import libs.tjd_module_base.log.core.TJDLog;

public abstract class TjdBaseActivity extends TjdCheckPermissionActivity {

    private Unbinder mBind = null;


    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TJDLog.log("on act onCreate  =  " + this);
        // A non-null View from loadLayoutView takes priority. Otherwise a layout id of 0 leaves no
        // content view set at all.
        View layoutView = loadLayoutView();
        if (layoutView != null) {
            setContentView(layoutView);
        } else {

            int layoutId = loadLayoutId();
            if (layoutId != 0) {
                setContentView(layoutId);

            }
        }

        // Binding follows setContentView so ButterKnife can find views in the inflated layout. It
        // comes before initView so bound fields are ready there.
        mBind = ButterKnife.bind(this);
        initView(savedInstanceState);


    }

    protected abstract int loadLayoutId();

    /**
     * 直接提供布局 View，返回 null 时使用 loadLayoutId()
     */
    protected View loadLayoutView(){

        return null;
    };

    protected abstract void initView(Bundle savedInstanceState);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinder.EMPTY is skipped because it is ButterKnife's no-op binding.
        if (mBind != null && mBind != Unbinder.EMPTY) {
            mBind.unbind();
            mBind = null;
        }

        if (handler != null) {
            // Passing null removes every pending callback and message, so none runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * for listview
     */
    protected void notifyDataSetChanged(BaseAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * for recycleview
     */
    protected void notifyDataSetChanged(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
