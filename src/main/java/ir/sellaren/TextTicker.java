package ir.sellaren;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** Shows the texts in a TextView one after another, each for the interval set, round and round. */
public class TextTicker {
    private final TextView textView;
    private final String[] texts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 3000;
    private int next;

    public TextTicker(TextView textView, String[] texts, TickerStyle style) {
        this.textView = textView;
        this.texts = texts;
        style.applyTo(textView);
    }

    /** Milliseconds each text stays. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void start() {
        if (texts.length == 0)
            return;
        textView.setText(texts[next]);
        next = (next + 1) % texts.length;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, interval);
    }
}
