// Stand-in for the Token Ads (Weltaren) grid view: just what its data set observer f reads and calls.
package com.weltaren.view.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends ViewGroup {
    ListAdapter k;
    int y;
    int m;
    int A;
    long K;
    boolean z;
    boolean dataChanged;
    int[] p = new int[0];
    int[] q = new int[0];
    int[] u;
    final List<View> ac = new ArrayList<>();
    final Recycler v = new Recycler();

    public c_2(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    static void access$2500(c_2 view, boolean changed) {
        view.dataChanged = changed;
    }

    static void access$3000(c_2 view) {
        view.removeAllViewsInLayout();
    }

    static void access$2700(c_2 view, int position) {
        view.A = position;
    }

    /** Keeps the views scrolled out of sight for reuse. */
    final class Recycler {
        void b() {
            ac.clear();
        }
    }
}
