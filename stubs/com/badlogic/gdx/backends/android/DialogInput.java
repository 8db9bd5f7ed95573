/*
 * Stand-in for libGDX's Android backend, written for this project: Gdx.input. It is the headless backend's
 * MockInput that keeps the InputProcessor it is given (the activity feeds it touches and keys) and answers
 * getTextInput with an AlertDialog holding an EditText, whose OK or Cancel reaches the listener on the next
 * frame.
 */
package com.badlogic.gdx.backends.android;

import android.app.AlertDialog;
import android.widget.EditText;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

final class DialogInput extends MockInput {
    private final AndroidApplication app;
    private volatile InputProcessor processor;

    DialogInput(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }

    @Override
    public void getTextInput(TextInputListener listener, String title, String text, String hint) {
        app.runOnUiThread(() -> {
            EditText edit = new EditText(app);
            edit.setSingleLine();
            edit.setText(text);
            edit.setHint(hint);
            new AlertDialog.Builder(app)
                    .setTitle(title)
                    .setView(edit)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        String entered = edit.getText().toString();
                        app.enqueue(() -> listener.input(entered));
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> app.enqueue(listener::canceled))
                    .setOnCancelListener(dialog -> app.enqueue(listener::canceled))
                    .show();
        });
    }

    @Override
    public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type) {
        getTextInput(listener, title, text, hint);
    }
}
