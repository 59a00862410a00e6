/*
 * Base fragment that builds its view either from a ready-made view or by inflating a layout
 * resource, binds annotated fields with ButterKnife, then calls initView once the host activity
 * exists. Subclasses supply the layout id and initView, and the helpers start activities by class
 * using the host activity as the intent's context.
 */
package libs.tjd_module_base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

public abstract class TjdBaseFragment extends TjdCheckPermissionFragment {

    protected Context mContext;

    protected Context context;

    protected View rootView;

    protected abstract int loadLayout();

    protected View loadLayoutView() {
        return null;
    }

    protected abstract void initView();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        context = getActivity();
        // Runs after onCreateView, so views bound there are ready here.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // A non-null view here wins over loadLayout, and then rootView stays null and no
        // ButterKnife binding happens, so findViewById below cannot be used on this path.
        View layoutView = loadLayoutView();
        if (layoutView != null) {
            return layoutView;
        }
        rootView = inflater.inflate(loadLayout(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    public void startActivity(final Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void startActivityAndFinish(Class<?> clazz) {
        this.startActivity(clazz);
        getActivity().finish();
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
