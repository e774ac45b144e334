// Part of the live-chat SDK stand-in (no registry serves the SDK): the chat screen of the session
// that Vd.f_2.a opened, with the messages so far, a field to write and buttons to send and leave.
package Vd;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the chat screen in code from the session that f_2.a stored in f_2.shown, and closes at
 * once if none is set; sending adds the visitor's text and redraws the transcript again when the
 * agent's reply is posted to the main thread.
 */
public class ChatActivity extends AppCompatActivity {
    static final String AGENT = "Agent";
    static final String VISITOR = "You";

    private final Handler main = new Handler(Looper.getMainLooper());
    private LinearLayout transcript;
    private f_2 chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chat = f_2.shown;
        if (chat == null) {
            finish();
            return;
        }
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        transcript = new LinearLayout(this);
        transcript.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(transcript);
        screen.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        EditText input = new EditText(this);
        input.setHint("Message");
        screen.addView(input);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            input.setText("");
            chat.send(text).f((source, reply) -> main.post(this::show));
            show();
        });
        screen.addView(send);
        Button leave = new Button(this);
        leave.setText("End chat");
        leave.setOnClickListener(v -> {
            chat.leave();
            finish();
        });
        screen.addView(leave);
        setContentView(screen);
        show();
    }

    private void show() {
        transcript.removeAllViews();
        for (Ud.j_2 message : chat.messages()) {
            TextView line = new TextView(this);
            line.setText(message.author + ": " + message.text);
            transcript.addView(line);
        }
    }
}
