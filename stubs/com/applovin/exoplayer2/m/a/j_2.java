// Stand-in for an R8-merged Runnable of the shrunk build (com.applovin.exoplayer2.m.a.j_2): the
// int picks the merged body. Body 1, posted by CameraActivity.onCreate, takes the splash away.
package com.applovin.exoplayer2.m.a;

import android.view.View;

import sweet.beauty.beaut.inter.model.CameraActivity;

public final class j_2 implements Runnable {
    public final Object a;
    public final int b;

    public j_2(Object target, int which) {
        this.a = target;
        this.b = which;
    }

    @Override
    public void run() {
        if (this.b == 1 && this.a instanceof CameraActivity) {
            View splash = ((CameraActivity) this.a).splashView;
            if (splash != null) {
                splash.setVisibility(View.GONE);
            }
        }
    }
}
