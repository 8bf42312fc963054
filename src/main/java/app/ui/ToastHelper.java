package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void showImageToast(int imageResource, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Apps targeting API 30+ get no default view for a text toast, so the layout is built
        // here: the message text, with the image put before it at index 0.
        LinearLayout toastLayout = new LinearLayout(context);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        toastLayout.addView(messageView);
        toast.setView(toastLayout);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageResource);
        toastLayout.addView(imageView, 0);

        toast.show();
    }
}
