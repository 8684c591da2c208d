/*
 * Starts playback only when the page's view exists and the page is visible to the user.
 * onCreateView inflates getLayoutId, binds views with ButterKnife, sets viewCreated and calls
 * initData. setUserVisibleHint(true) then reaches loadIfReady, which calls playVideo and sets
 * dataLoaded. A hint that arrives before the view exists is retried in onActivityCreated.
 */
package cn.telsarex.android.ke2.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseVideoFragment extends Fragment {
    protected Context context;
    /**
     * Set after the first playVideo. Only onActivityCreated checks it, so later true hints still
     * call playVideo again.
     */
    protected boolean dataLoaded;
    private View rootView;
    private boolean viewCreated;
    public boolean visibleToUser;
    Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void playVideo();

    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            // Clears the bound view fields, so later callbacks see them as null.
            this.unbinder.unbind();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retries once getUserVisibleHint() holds, as long as nothing has played yet.
        if (getUserVisibleHint() && !this.dataLoaded) {
            loadIfReady();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.visibleToUser = true;
            loadIfReady();
            return;
        }
        this.visibleToUser = false;
    }

    protected void loadIfReady() {
        if (this.viewCreated && this.visibleToUser) {
            playVideo();
            this.dataLoaded = true;
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, this.rootView);
        this.viewCreated = true;
        initData();
        return this.rootView;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only updates the flag: showing the fragment again does not call loadIfReady.
        this.visibleToUser = !hidden;
    }
}
