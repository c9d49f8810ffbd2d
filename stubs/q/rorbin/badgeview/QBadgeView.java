// Stand-in for BadgeView (q.rorbin.badgeview.QBadgeView), which no registry serves: a red badge laid
// over a target view's corner, showing a number or text, a dot for empty text, nothing for null.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String badgeText;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float padding, offsetX, offsetY;
    private boolean exactMode;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        badgePaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        padding = 5 * density;
        offsetX = offsetY = 1 * density;
        setVisibility(GONE);
    }

    /** Puts the target and this badge together in a frame, where the target stood. */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent leaves this stub untouched and the badge is never shown on it,
        // whereas the library's QBadgeView throws IllegalStateException for such a target.
        if (parent == null) {
            return this;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added to the new frame without first being taken out of any earlier parent,
        // unlike the library, which removes it from its old parent. A second bindTarget call on
        // the same badge therefore makes this addView throw, since a view can have only one
        // parent.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return this;
    }

    public QBadgeView setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        setVisibility(badgeText == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    /** Shows the number as given when exact, else numbers over 99 as "99+". */
    public QBadgeView setExactMode(boolean exactMode) {
        this.exactMode = exactMode;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.badgeGravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    /** Hides the badge (the animation flag is not used). */
    public void hide(boolean animate) {
        setBadgeText(null);
    }

    private String shownText() {
        if (!exactMode && badgeText.matches("\\d+") && badgeText.length() > 2) {
            return "99+";
        }
        return badgeText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        String text = shownText();
        float height, width;
        if (text.isEmpty()) {
            height = width = padding * 2;
        } else {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            height = metrics.descent - metrics.ascent + padding;
            width = Math.max(height, textPaint.measureText(text) + padding * 2);
        }
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2 : getWidth() - width - offsetX;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2 : getHeight() - height - offsetY;
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, badgePaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }
}
