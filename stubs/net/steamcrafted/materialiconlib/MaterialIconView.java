/*
 * Stand-in for the material icon library's icon view (no icon font here): a solid circle in its
 * colour with a readable word on it, the layout's contentDescription or the icon's name once set.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
  private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int sizePx;

  public MaterialIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    word.setTextAlign(Paint.Align.CENTER);
    setColor(Color.DKGRAY);
  }

  public void setColor(int color) {
    shape.setColor(color);
    int brightness = (Color.red(color) * 299 + Color.green(color) * 587
        + Color.blue(color) * 114) / 1000;
    word.setColor(brightness > 150 ? Color.BLACK : Color.WHITE);
    invalidate();
  }

  /**
   * Records the icon only by overwriting the content description, which onDraw prints as a word;
   * the library view instead draws the icon's glyph.
   */
  public void setIcon(MaterialDrawableBuilder.IconValue icon) {
    setContentDescription(icon.name());
    invalidate();
  }

  public void setSizePx(int sizePx) {
    this.sizePx = sizePx;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (sizePx > 0) {
      setMeasuredDimension(sizePx, sizePx);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float radius = Math.min(getWidth(), getHeight()) / 2f;
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, shape);
    CharSequence text = getContentDescription();
    if (text != null) {
      word.setTextSize(radius / 2);
      canvas.drawText(text.toString(), getWidth() / 2f,
          getHeight() / 2f - (word.ascent() + word.descent()) / 2, word);
    }
  }
}
