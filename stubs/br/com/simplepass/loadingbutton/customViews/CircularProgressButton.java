// Stand-in for the loading button of br.com.simplepass, which no registry here serves.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {
    private CharSequence label;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loading state: the label gives way to a loading word and the button takes no clicks. */
    public void startAnimation() {
        label = getText();
        // The library shows a spinner, not text.
        setText("로딩중...");
        setEnabled(false);
    }

    /** Ends the loading state: the label comes back and the button takes clicks. */
    public void revertAnimation() {
        setText(label);
        setEnabled(true);
    }
}
