// Stand-in for React Native's ReactActivityDelegate: shows the root view in onCreate and, like the
// real host, brings the React context and its modules up after onCreate has returned (on resume).
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    protected void onCreate() {
        mReactRootView = createRootView();
        mActivity.setContentView(mReactRootView);
    }

    protected void onResume() {
        mReactRootView.startReactApplication(getReactNativeHost(), mMainComponentName);
    }
}
