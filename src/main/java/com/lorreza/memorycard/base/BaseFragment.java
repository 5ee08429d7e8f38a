/*
 * Base fragment for pages hosted in a BaseActivity, with lazy data loading for ViewPager pages.
 * Subclasses build their view in createFragmentView, load data in initData, and may read arguments
 * in arguments(Bundle), which onCreate calls only when a bundle exists. onViewCreated and
 * setUserVisibleHint share the isViewInitialized and isDataInitialized flags, so initData runs at
 * most once per view lifetime. onDestroyView clears both flags, so initData can run again when the
 * view is rebuilt.
 */
package com.lorreza.memorycard.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected boolean isViewInitialized;//视图组件是否已经初始化,这里初始化指的是findViewById的过程
    protected boolean isDataInitialized;//数据是否已经初始化过
    /**
     * When true, setUserVisibleHint never loads data and onViewCreated always does.
     */
    protected boolean noLazyLoad = false; //true，不使用懒加载，false：使用懒加载
    /**
     * Index of this page in its ViewPager; page 0 loads in onViewCreated even with lazy loading,
     * since it is shown first.
     */
    protected int pos = 0;//viewpager
    protected BaseActivity mActivity;
    protected boolean isDestroyed = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host must be a BaseActivity, or this cast throws ClassCastException.
            mActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the case where onAttach(Activity) did not set mActivity before onCreate.
        if (mActivity == null) mActivity = (BaseActivity)getActivity();
        Bundle b = getArguments();
        if (b != null) {
            arguments(b);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        return createFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewInitialized = true;
        // Without lazy loading, on the first ViewPager page (pos 0), or on a page already made
        // visible, data loads as soon as the view exists, once.
        if ((noLazyLoad || pos == 0 || getUserVisibleHint()) && !isDataInitialized) {
            this.initData();
            isDataInitialized = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!noLazyLoad) {
            // With lazy loading, data loads the first time the page becomes visible once its view
            // exists. The flag keeps later visibility changes from loading it again.
            if (this.getUserVisibleHint() && isViewInitialized && !isDataInitialized) {
                this.initData();
                isDataInitialized = true;
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 页面create方法，在onCreate方法中可以从bundle中取值
     */
    protected void arguments(Bundle b){
    }

    /**
     * 创建视图的方法
     */
    protected abstract View createFragmentView(LayoutInflater layoutInflater,
                                                @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化视图方法
     */
    protected abstract void initView(View rootView);

    /**
     * 初始化数据方法
     */
    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags means a later onViewCreated or visibility change calls initData
        // again for the new view.
        this.isViewInitialized = false;
        this.isDataInitialized = false;
        isDestroyed = true;
    }

    /**
     * Searches only the first view passed and ignores the rest; with no view or an unknown id it
     * returns null. The cast is unchecked, so a wrong T fails at the caller's assignment.
     */
    public <T extends View> T findView(int id, View... v) {
        View view = null;
        if (v != null && v.length != 0) {
            view = v[0].findViewById(id);
        }
        return view == null ? null : (T) view;
    }
}
