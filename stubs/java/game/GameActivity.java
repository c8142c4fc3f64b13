/* Stand-in for a game's Activity (no game can be had here): the screen that the plug-in's overlay sits on.
 * Like a game, it keeps its values in its process's memory (the GameMemory stand-in) and shows them; a tap
 * on the screen collects 10 coins and scores a point, and the player can spend coins. */
package game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.GameMemory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GameActivity extends Activity {
    /** The game's memory, and where it keeps its coins and score (int), lives (short), level (byte) and speed (float). */
    public static final int MEMORY = 0x12340000, COINS = MEMORY + 0x100, SCORE = MEMORY + 0x104, LIVES = MEMORY + 0x108,
            LEVEL = MEMORY + 0x10a, SPEED = MEMORY + 0x10c;
    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameMemory.clear();
        GameMemory.map(MEMORY, 0x1000);
        GameMemory.setInt(COINS, 1250);
        GameMemory.setInt(SCORE, 1250);
        GameMemory.write(LIVES, new byte[]{3, 0, 7});
        GameMemory.setInt(SPEED, Float.floatToIntBits(2.05f));
        screen = new TextView(this);
        screen.setTextSize(32);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.rgb(30, 50, 90));
        screen.setOnClickListener(v -> {
            GameMemory.setInt(COINS, value(COINS) + 10);
            GameMemory.setInt(SCORE, value(SCORE) + 1);
        });
        setContentView(screen);
        show();
    }

    public void spend(int coins) {
        GameMemory.setInt(COINS, value(COINS) - coins);
    }

    /** Shows the values as they are in memory now, and again every half second. */
    private void show() {
        screen.setText("GAME\ncoins " + value(COINS) + "  score " + value(SCORE) + "  lives " + (value(LIVES) & 0xffff) + "  level " + (value(LEVEL) & 0xff)
                + "  speed " + Float.intBitsToFloat(value(SPEED)));
        screen.postDelayed(this::show, 500);
    }

    private static int value(int address) {
        return ByteBuffer.wrap(GameMemory.read(address, 4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}
