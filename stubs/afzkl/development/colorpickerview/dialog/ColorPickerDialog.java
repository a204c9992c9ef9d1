// Working replacement for the afzkl ColorPickerDialog, on android.app.AlertDialog: a preview swatch
// and red, green and blue seek bars; getColor gives the picked opaque colour.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog {
    private int color;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        // Alpha is always set to opaque here, and only red, green and blue bars are offered,
        // whereas the library's dialog can show an alpha slider as well.
        color = 0xFF000000 | initialColor;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
        // Red, green, blue: the bytes at bits 16, 8 and 0.
        for (int shift = 16; shift >= 0; shift -= 8) {
            final int channelShift = shift;
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((color >> channelShift) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << channelShift)) | (progress << channelShift);
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        setView(layout);
    }

    public int getColor() {
        return color;
    }
}
