/*
 * Builds a centered HUD dialog from the SimpleHUD style and layout. createDialog has to run first,
 * because setMessage and setImage look up views that exist only after its setContentView call.
 */
package info.qualetro.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleHUDDialog extends Dialog {

    public SimpleHUDDialog(Context context, int theme) {
        super(context, theme);
    }

    public static SimpleHUDDialog createDialog(Context context) {
        SimpleHUDDialog customProgressDialog = new SimpleHUDDialog(context, R.style.SimpleHUD);
        customProgressDialog.setContentView(R.layout.simplehud);
        // Centers the dialog by changing the gravity on its window attributes.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    public void setMessage(String strMessage) {
        TextView tvMsg = this.findViewById(R.id.simplehud_message);
        tvMsg.setText(strMessage);
    }

    /**
     * Only the progress_anim_frame drawable is started as an animation; any other resource is
     * shown as a still image.
     */
    public void setImage(Context context, int resid) {
        ImageView imageView = this.findViewById(R.id.simplehud_image);
        imageView.setImageResource(resid);

        if (resid == R.drawable.progress_anim_frame) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }
}
