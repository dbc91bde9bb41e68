/*
 * Runs a small PIN state machine held in type. onCreate either skips straight to MainActivity or
 * shows the prompt, and onPinEntered acts on each entry according to type. A right old PIN or a
 * right security answer switches type to "newpassword", so the next entry stores a PIN. atStart
 * decides whether saving opens MainActivity or just closes.
 */
package com.android.gallery.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gallery.activities.MainActivity;
import com.sevenstar.gallary2017.R;

/**
 * The PIN screen. With the "type" extra "newpassword" it stores a new PIN under "PASSWORD";
 * with "changepassword" it asks for the old PIN first. Without a type it is the lock at start:
 * with the lock off or no PIN stored it opens MainActivity at once, else after the right PIN; a
 * forgotten PIN is reset by answering the stored security question.
 */
public class PinLockActivity extends AppCompatActivity {
    String type;
    boolean atStart;
    TextView promptView;
    EditText pinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        // Recorded once because type is overwritten later, while the exit path must still follow
        // how the screen was opened.
        atStart = type == null;
        // The lock applies only when the on/off setting is true and a PIN exists; otherwise no
        // layout is set and the method returns.
        if (atStart && (!PrefUtils.getBoolean(this, PrefUtils.onOffKey, false) || getPassword() == null)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_pin_lock);
        promptView = (TextView) findViewById(R.id.pin_prompt);
        pinInput = (EditText) findViewById(R.id.pin_input);
        showPrompt();
        findViewById(R.id.pin_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinEntered(pinInput.getText().toString());
            }
        });
        View forgot = findViewById(R.id.pin_forgot);
        // Recovery is offered only on the start lock, not while setting or changing a PIN.
        forgot.setVisibility(atStart ? View.VISIBLE : View.GONE);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askSecurityQuestion();
            }
        });
    }

    private String getPassword() {
        return (String) PrefUtils.get(this, String.class, "PASSWORD", null);
    }

    private void showPrompt() {
        pinInput.setText("");
        promptView.setText("newpassword".equals(type) ? "Set a new PIN"
                : "changepassword".equals(type) ? "Enter your old PIN" : "Enter your PIN");
    }

    void onPinEntered(String pin) {
        // Only the length is checked; for a new PIN any 4 characters are stored without a second
        // entry to compare.
        if (pin.length() != 4) {
            Toast.makeText(this, "Enter 4 digits", Toast.LENGTH_SHORT).show();
        } else if ("newpassword".equals(type)) {
            PrefUtils.put(this, "PASSWORD", pin);
            Toast.makeText(this, "PIN set", Toast.LENGTH_SHORT).show();
            if (atStart) {
                openMain();
            } else {
                finish();
            }
        } else if (!pin.equals(getPassword())) {
            pinInput.setText("");
            Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
        } else if ("changepassword".equals(type)) {
            // A right old PIN turns this into the new-PIN step; atStart is false here, so saving
            // then finishes back to the caller.
            type = "newpassword";
            showPrompt();
        } else {
            openMain();
        }
    }

    private void askSecurityQuestion() {
        final EditText answerInput = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle((String) PrefUtils.get(this, String.class, "securityquestion", ""))
                .setView(answerInput)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String answer = (String) PrefUtils.get(PinLockActivity.this, String.class, "securityanswer", null);
                        // With no stored answer, the null default never equals the typed text, so
                        // recovery fails.
                        if (answerInput.getText().toString().equals(answer)) {
                            type = "newpassword";
                            showPrompt();
                        } else {
                            Toast.makeText(PinLockActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the lock from the back stack, so pressing back from MainActivity does
        // not return to it.
        finish();
    }
}
