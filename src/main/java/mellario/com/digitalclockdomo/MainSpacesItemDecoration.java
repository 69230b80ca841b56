/*
 * Gives every RecyclerView item the same inset of space pixels on all four sides, so adjacent
 * items end up two spaces apart.
 */
package mellario.com.digitalclockdomo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MainSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Fixed at construction; used unchanged for every item.
     */
    private int space;

    public MainSpacesItemDecoration(int space) {
        this.space = space;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left =  space;
            outRect.right = space;
            outRect.bottom = space;
        outRect.top = space;
    }
}
