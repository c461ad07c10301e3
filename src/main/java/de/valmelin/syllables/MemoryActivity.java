package de.valmelin.syllables;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;

import de.valmelin.syllables.model.Syllable;
import de.valmelin.syllables.widget.CardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main class for memory game.
 */
@SuppressLint("DefaultLocale")
public class MemoryActivity extends Activity {

  /**
   * Card grid. columnCount cards go across each TableRow, and there are rowCount rows.
   */
  private TableLayout mainTable;

  private List<Syllable> syllables;
  private SyllableClickListener syllableClickListener;

  /**
   * columnCount times rowCount must be even, because each syllable fills exactly two cards. That
   * gives 12 cards (6 pairs) or 16 cards (8 pairs).
   */
  private int columnCount = 4;
  private int rowCount = 3;
  private int numLettersInSyllable = 2;

  private int cardWidth;
  private int cardHeight;
  private CardView firstCard;
  private CardView secondCard;
  private Context context;
  /**
   * Static lock shared by the click handler and the delayed check. It guards firstCard and
   * secondCard.
   */
  private static final Object lock = new Object();

  private UpdateCardsHandler handler;
  /**
   * Indexed [0..columnCount-1][0..rowCount-1]. Each cell holds a syllable index from 0 to
   * size/2 - 1.
   */
  private int[][] cards;
  private float scale;
  private SyllablesApplication syllApp;

  int turns;
  int cardsLeft;
  public static final String EXTRA_MESSAGE = "de.valmelin.syllables.MESSAGE_TURNS"; // key

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    syllApp = (SyllablesApplication) getApplication();
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Intent intent = getIntent();
    // The count comes from MainActivity, with 3 if missing. A 4-row board uses three-letter
    // syllables.
    rowCount = intent.getIntExtra(MainActivity.EXTRA_MESSAGE, rowCount);
    if (rowCount == 4) numLettersInSyllable = 3;
    // calculate sizes
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // scale must be set before any dpToPx call below.
    scale = dm.density;
    int borderBetween = 3; // cell border size
    // Screen width minus 32 dp of table padding, minus 6 px of borders per card, split across
    // columnCount cards. For 1080 px at density 3: (1080 - 96 - 24) / 4 = 240.
    cardWidth = (int) Math.floor((dm.widthPixels - dpToPx(32) - (borderBetween
        * 2)
        * columnCount)
        / columnCount);
    // The same calculation vertically. For 1920 px at density 3 with 3 rows: (1920 - 96 - 18) / 3
    // = 602.
    cardHeight = (int) Math.floor((dm.heightPixels - dpToPx(32) - (borderBetween
        * 2)
        * rowCount)
        / rowCount);
    // Created on the UI thread, so checkCards runs there even though the timer posts from another
    // thread.
    handler = new UpdateCardsHandler();
    setContentView(R.layout.activity_memory);
    syllableClickListener = new SyllableClickListener();
    mainTable = (TableLayout) findViewById(R.id.mainTable);
    int mainTablePadding = dpToPx(16);
    setBackground();
    mainTable.setPadding(mainTablePadding, mainTablePadding, mainTablePadding, mainTablePadding);
    context = mainTable.getContext();
    newGame();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Always call the superclass so it can save the view hierarchy state
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Sets background.
   */
  private void setBackground() {
    // A live wallpaper gives its thumbnail, and a static one its drawable. Any failure or a null
    // drawable falls back to white.
    Drawable backgroundDrawable = null;
    try {
      PackageManager pm = this.getApplicationContext().getPackageManager();
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
      if (wallpaperManager.getWallpaperInfo() == null) {
        backgroundDrawable = wallpaperManager.getDrawable();
      } else {
        backgroundDrawable = wallpaperManager.getWallpaperInfo().loadThumbnail(pm);
      }
      if (backgroundDrawable != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          mainTable.setBackground(backgroundDrawable);
        } else {
          mainTable.setBackgroundDrawable(backgroundDrawable);
        }
      } else {
        mainTable.setBackgroundColor(Color.WHITE);
      }
    } catch (Exception e) {
      Log.e("setBackground()", e.getMessage());
      mainTable.setBackgroundColor(Color.WHITE);
    }
  }

  /**
   * Restarts play.
   */
  private void newGame() {
    // Needs at least size/2 syllables of the chosen length, because cards index straight into this
    // list.
    syllables = syllApp.syllablesDb.getRandomListFromDb(numLettersInSyllable,
            columnCount * rowCount / 2);
    turns = 0;
    // Counts remaining pairs, not remaining cards.
    cardsLeft = columnCount * rowCount / 2;
    cards = new int[columnCount][rowCount];
    mainTable.removeAllViews();
    for (int y = 0; y < rowCount; y++) {
      mainTable.addView(createRow(y));
    }
    firstCard = null;
    loadCards();
  }

  /**
   * Creates text card row.
   *
   * @param y is position in matrix.
   * @return table row of created text cards.
   */
  private TableRow createRow(int y) {
    TableRow row = new TableRow(context);
    row.setHorizontalGravity(Gravity.CENTER);
    for (int x = 0; x < columnCount; x++) {
      row.addView(createTextCard(x, y));
    }
    return row;
  }

  /**
   * Creates text card and sets click listener.
   *
   * @param x    is position in matrix.
   * @param y is position in matrix.
   * @return created text card.
   */
  private View createTextCard(int x, int y) {
    CardView card = new CardView(context);
    card.init(x, y);
    card.setHeight(cardHeight);
    card.setWidth(cardWidth);
    card.setOnClickListener(syllableClickListener);
    return card;
  }

  /**
   * Creates on click listener for cards.
   */
  private class SyllableClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      synchronized (lock) {
        // Taps are ignored while two cards are face up, until checkCards clears both.
        if ((firstCard == null) || (secondCard == null)) {
          turnCard((CardView) v);
        }
      }
    }

    @SuppressLint("NewApi")
    private void turnCard(CardView card) {
      Syllable syl = syllables.get(cards[card.column][card.row]);
      card.turn(syl.toSpannableString());
      syllApp.speak(syl);
      if (firstCard == null) {
        firstCard = card;
      } else {
        // logic card turn
        if (firstCard == card) {
          return;
        }
        turns++;
        secondCard = card;
        // After 800 ms the timer thread posts to the handler, which compares the pair on the UI
        // thread, and then the timer ends its thread.
        final Timer timer = new Timer(false);
        TimerTask tt = new TimerTask() {
          @Override
          public void run() {
            try {
              synchronized (lock) {
                handler.sendEmptyMessage(0);
              }
            } catch (Exception e) {
              Log.e("turnCard()", e.getMessage());
            }
            timer.cancel();
          }
        };
        timer.schedule(tt, 800);
      }
    }

  }

  /**
   * Randomly assigns a syllable index to every card, each index twice.
   */
  private void loadCards() {
    try {
      int size = columnCount * rowCount;
      ArrayList<Integer> list = new ArrayList<Integer>();
      for (int i = 0; i < size; i++) {
        list.add(i);
      }
      Random r = new Random();
      // Draws a random remaining number for each cell from last to first. t % (size/2) pairs the
      // numbers up, so for size 12, 0 and 6 both become 0. Each index lands on exactly two cards.
      for (int i = size - 1; i >= 0; i--) {
        int t = 0;
        if (i > 0) {
          t = r.nextInt(i);
        }
        t = list.remove(t);
        cards[i / rowCount][i % rowCount] = t % (size / 2);
      }
    } catch (Exception e) {
      Log.e("loadCards()", e.getMessage());
    }
  }

  /**
   * Handler for hiding or showing cards.
   */
  class UpdateCardsHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      synchronized (lock) {
        checkCards();
      }
    }

    void checkCards() {
      // A match means both cards hold the same syllable index.
      if (cards[secondCard.column][secondCard.row] == cards[firstCard.column][firstCard.row]) {
        firstCard.hide();
        secondCard.hide();
        cardsLeft--;
        // Once the last pair is found, the turn count goes to ResultActivity and this game closes.
        if (cardsLeft == 0) {
          Intent intent = new Intent(MemoryActivity.this, ResultActivity.class);
          intent.putExtra(EXTRA_MESSAGE, turns);
          startActivity(intent);
          finish();
        }
      } else {
        firstCard.flip();
        secondCard.flip();
      }
      firstCard = null;
      secondCard = null;
    }
  }

  private int dpToPx(int dp) {
    // Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 5 px.
    return (int) (dp * scale + 0.5f);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

}
