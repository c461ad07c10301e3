package de.valmelin.syllables.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A memory card. It lies face down until turn shows its syllable, and remembers its place on the
 * board.
 */
public class CardView extends TextView {
  private static final int FACE_DOWN = Color.DKGRAY;
  private static final int FACE_UP = 0xFFFFF9C4; // light yellow, apart from a white background
  /**
   * The border MemoryActivity leaves around each card, in px, so that cards stand apart.
   */
  private static final int BORDER = 3;

  public int column;
  public int row;

  public CardView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
    setFace(FACE_DOWN);
  }

  public void init(int x, int y) {
    column = x;
    row = y;
  }

  public void turn(CharSequence text) {
    setText(text);
    setFace(FACE_UP);
  }

  public void flip() {
    setText("");
    setFace(FACE_DOWN);
  }

  private void setFace(int color) {
    setBackground(new InsetDrawable(new ColorDrawable(color), BORDER));
  }

  /**
   * Takes a found card off the board. It keeps its place, so the row does not shift.
   */
  public void hide() {
    setVisibility(INVISIBLE);
  }
}
