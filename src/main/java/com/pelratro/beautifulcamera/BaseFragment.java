/*
 * Base class for fragments whose host activity must implement the button-click, ads-hide and
 * back-press interfaces. onCreate casts the host to each of these and keeps the references in
 * fields. onStart then hands this fragment to the host as the selected one. Subclasses supply
 * their own back handling and UI setup.
 */
package com.pelratro.beautifulcamera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelratro.beautifulcamera.interfaces.AdsHideCallBack;
import com.pelratro.beautifulcamera.interfaces.ButtonClickCallBack;

public abstract class BaseFragment extends Fragment {

    protected OnBackPressedInterface onBackPressedInterface;
    public ButtonClickCallBack callback;
    public AdsHideCallBack adsHideCallBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These two casts of the context are unchecked, so a host lacking either interface throws
        // ClassCastException here, before the checked test below.
        callback = (ButtonClickCallBack) getContext();
        adsHideCallBack = (AdsHideCallBack) getContext();
        if (getActivity() instanceof OnBackPressedInterface) {
            onBackPressedInterface = (OnBackPressedInterface) getActivity();
        } else {
            throw new ClassCastException("Hosting activity must implement OnBackPressedInterface");
        }
    }

    // A selected fragment must override this.
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the host's selected fragment is always the one that started
        // most recently.
        onBackPressedInterface.setSelectedFragment(BaseFragment.this);
    }

    public abstract void setupUI(View view);

    // Notify the hosting activity that a particular fragment has been selected.
    interface OnBackPressedInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }
}
