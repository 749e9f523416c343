/*
 * Spaces the items of a RecyclerView grid by adding gaps to each item's sides and bottom.
 */
package com.vellavex.app.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GrideViewItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int size = 4;
    public GrideViewItemDecoration(int space) {this.space = space;}
    public GrideViewItemDecoration(int space, int size) {this.space = space;this.size = size;}
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 20, each item gets 10 on the left, 10 on the right, 20 at the bottom and none
        // on top, so neighbouring columns sit 20 apart and the outer edges sit 10 in.
        outRect.left = space/2;
        outRect.right = space/2;
        outRect.bottom = space;

            int r = parent.getChildLayoutPosition(view) % size;
    }
}
