/*
 * Wraps the platform toast so that show() works from any thread. makeText only stores the context,
 * text and duration, and show() builds and shows the real toast on the main looper: at once when
 * already there, otherwise by posting it.
 */
package lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/***
 * Toast that can be shown from any thread: show() hands it to the main thread
 */
public class Toast {
    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private Toast(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(context, text, duration);
    }

    public void show() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, text, duration).show();
            }
        };
        // Comparing loopers tells the main thread apart; a thread without a looper gets null here
        // and takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            new Handler(Looper.getMainLooper()).post(r);
    }
}
