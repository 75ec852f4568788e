// Stand-in for the q.rorbin badgeview library, which no registry serves: a small working
// replacement, a TextView that implements the badge with only the members that HomeListAdapter
// calls.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {
    private final GradientDrawable background = new GradientDrawable();

    public QBadgeView(Context context) {
        super(context);
        background.setCornerRadius(1000);
        setBackground(background);
        setVisibility(GONE);
    }

    @Override
    public void setBadgeTextColor(int color) {
        setTextColor(color);
    }

    @Override
    public void setBadgeText(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    @Override
    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    @Override
    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    /** Puts the badge on the target, a view group such as the thumbnail's wrap. */
    public void bindTarget(View target) {
        ((ViewGroup) target).addView(this);
    }

    public void setBadgePadding(float padding, boolean dp) {
        int px = (int) (dp ? px(padding) : padding);
        setPadding(px, px, px, px);
    }

    public void setBadgeTextSize(float size, boolean sp) {
        setTextSize(sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setGravityOffset(float x, float y, boolean dp) {
        setTranslationX(dp ? px(x) : x);
        setTranslationY(dp ? px(y) : y);
    }

    public void setShowShadow(boolean shadow) {
        setShadowLayer(shadow ? 2 : 0, 0, shadow ? 1 : 0, Color.argb(128, 0, 0, 0));
    }

    private float px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
