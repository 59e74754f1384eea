package com.app.lalbadshah;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test (surefire passes it over): `mvn -q test -Dtest=StartApp` brings up the stand-in
 * server, starts the launcher activity in Robolectric and prints what its screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // LoginActivity is the launcher screen.
        Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== " + launcher.getClass().getSimpleName() + " ==");
        print(launcher.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Skips hidden views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so they must be tested before the plain TextView
        // case.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof Button) {
            System.out.println("(" + ((Button) view).getText() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
