/*
 * Template fragment that inflates its layout from getContentLayout once and reuses that root view
 * whenever the view is recreated. onViewCreated then calls initView, initData and initListener,
 * which subclasses fill in. The toast helpers use the root view's context.
 */
package com.jaltarex.enver.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltarex.enver.inter.FgBaseImp;

public abstract class BaseFragment extends Fragment implements FgBaseImp {

    protected Activity mActivity;
    protected View mRootView;
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A reused root view may still sit in its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        if (mRootView != null) { //防止重复获取rootView而导致crash
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);//先从parent中取出这个view

            }
        } else {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        mContext = mRootView.getContext();
        mActivity = getActivity();

        return mRootView;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView runs before initData and initListener, so views are looked up before any data
        // or listener touches them.
        initView();
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }


    protected void showShort(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLong(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int resId, int duration) {
        Toast.makeText(mContext, resId, duration).show();
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

}
