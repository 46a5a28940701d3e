package android.support.v7.app;

import android.content.Context;

/** Stand-in for appcompat's AlertDialog: its Builder hands on to the framework's. */
public class AlertDialog {

    /**
     * This Builder extends the framework's and builds framework dialogs, unlike appcompat, whose
     * Builder is separate.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
