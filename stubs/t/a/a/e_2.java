// Stand-in for an outside badge library whose obfuscated classes no registry serves: a small
// working replacement, a TextView that implements the badge with only the members that
// HomeListAdapter calls.
package t.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class e_2 extends TextView implements a {
    private final GradientDrawable background = new GradientDrawable();

    public e_2(Context context) {
        super(context);
        background.setCornerRadius(1000);
        setBackground(background);
        setVisibility(GONE);
    }

    @Override
    public void a(int color) {
        setTextColor(color);
    }

    @Override
    public void c(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    @Override
    public void d(int color) {
        background.setColor(color);
    }

    @Override
    public void e(boolean animate) {
        setVisibility(GONE);
    }

    /** Puts the badge on the target, a view group such as the thumbnail's wrap. */
    public void b(View target) {
        ((ViewGroup) target).addView(this);
    }

    public void z(float padding, boolean dp) {
        int px = (int) (dp ? px(padding) : padding);
        setPadding(px, px, px, px);
    }

    public void h(float size, boolean sp) {
        setTextSize(sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void f(float x, float y, boolean dp) {
        setTranslationX(dp ? px(x) : x);
        setTranslationY(dp ? px(y) : y);
    }

    public void g(boolean shadow) {
        setShadowLayer(shadow ? 2 : 0, 0, shadow ? 1 : 0, Color.argb(128, 0, 0, 0));
    }

    private float px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
