package de.valmelin.syllables;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the manifest's launcher activity opens, and
 * the views it shows are printed. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() {
    print(App.start().findViewById(R.id.activity_main), "");
  }

  private static void print(View view, String indent) {
    String id = view.getId() == View.NO_ID ? ""
        : view.getResources().getResourceEntryName(view.getId());
    CharSequence text = view instanceof TextView ? ((TextView) view).getText()
        : view.getContentDescription();
    System.out.println(indent + view.getClass().getSimpleName() + " " + id
        + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + " " + view.getWidth() + "x"
        + view.getHeight() + (text == null || text.length() == 0 ? "" : " \"" + text + "\""));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
