/*
 * Base for tab pages: a back key-down returns false here instead of going to BaseFragment, the
 * title layout id is -1, and onDestroy calls the subclass's onReleaseTabUI before the parent's
 * cleanup.
 */
package com.ixvivex.ecdemo.ui;

import android.view.KeyEvent;

/**
 * 选项卡列表页面基类
 */
public abstract class TabFragment extends BaseFragment {
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getTitleLayoutId() {
        return -1;
    }

    @Override
    public void onDestroy() {
        onReleaseTabUI();
        super.onDestroy();
    }
    
    
    /**
     * 再次点击的处理
     */
    protected abstract void onTabFragmentClick();
    
    /**
     * 释放当前tab占用的ui资源
     */
    protected abstract void onReleaseTabUI();
}
