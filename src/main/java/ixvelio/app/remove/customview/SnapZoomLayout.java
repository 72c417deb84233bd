package ixvelio.app.remove.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.otaliastudios.zoom.ZoomLayout;

public final class SnapZoomLayout extends ZoomLayout {

    public SnapZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Unlike IxveLioPadView, this layout accepts any measure mode and forces every child to
     * exactly the layout's own size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = View.MeasureSpec.getSize(widthMeasureSpec);
        final int h = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(w, h);
        measureChildren(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        );
    }
}
