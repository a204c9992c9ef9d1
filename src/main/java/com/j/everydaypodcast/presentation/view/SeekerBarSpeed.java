/*
 * Builds a stepped SeekBar inside a given LinearLayout, with an optional row of value labels under
 * it. Values between min and max in steps of step are mapped to SeekBar indices 0 through (max -
 * min) / step. onProgressChanged converts indices back into values before passing them to the
 * listener set through setSeekerBarChangeListener, and setProgress converts the other way.
 * addSeekBar must run before setProgress, because it creates mSeekBar.
 */
package com.j.everydaypodcast.presentation.view;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.j.everydaypodcast.R;

public class SeekerBarSpeed {
    private Context mContext;
    private int max;
    private int min;
    private int step;
    private SeekBar mSeekBar;
    private LinearLayout mSeekLin;
    private int textColor;
    private SeekBar.OnSeekBarChangeListener listener;

    /**
     * Values are integers. Example: max 200, min 50, steps 25 gives seven positions, 50 to 200.
     */
    public SeekerBarSpeed(Context context, int max, int min, int steps, int textColor){
        this.mContext = context;

        this.max = max;
        this.min = min;
        this.step = steps;
        this.textColor = textColor;
    }


    /**
     * Makes the parent vertical so the SeekBar and the label row stack. A null parent only logs an
     * error, and mSeekBar stays unset.
     */
    public void addSeekBar(LinearLayout parent, boolean withLabels){
        if (parent != null){
            parent.setOrientation(LinearLayout.VERTICAL);

            mSeekBar = new SeekBar(mContext);
            mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seek_bar_style));
            mSeekBar.setThumb(mContext.getResources().getDrawable(R.drawable.seek_bar_thumb_style));

            // The bar counts steps, not values: (200 - 50) / 25 = 6, so indices run 0 to 6.
            mSeekBar.setMax((max - min) / step);
            mSeekBar.incrementProgressBy(max - min);

            // The touch callbacks are forwarded unchanged; only onProgressChanged rewrites the
            // progress value. The listener is read on each event, so it can be set after
            // addSeekBar.
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Example: with min 25 and step 25, index 2 is reported as 2 * 25 + 25 = 75.
                    int realProgress = progress * step + min;
                    if(listener != null)
                        listener.onProgressChanged(seekBar, realProgress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if(listener != null)
                        listener.onStartTrackingTouch(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(listener != null)
                        listener.onStopTrackingTouch(seekBar);
                }
            });

            parent.addView(mSeekBar);

            // The label row is added after the SeekBar so it sits directly below it.
            if (withLabels){
                mSeekLin = new LinearLayout(mContext);
                mSeekLin.setOrientation(LinearLayout.HORIZONTAL);
                mSeekLin.setPadding(10, 0, 10, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                mSeekLin.setLayoutParams(lp);
                addLabelsBelowSeekBar();
                parent.addView(mSeekLin);
            }
        }
        else{
            Log.e("CustomSeekBar", " Parent is not a LinearLayout");
        }
    }

    public void setProgress(int progress){
        // This is the inverse of the mapping above. Example: with min 25, (75 - 25) / 25 = 2.
        progress = (progress - min) / step;
        // Integer division rounds down: 80 with min 50 and step 25 gives (80 - 50) / 25 = 1,
        // showing 75.
        mSeekBar.setProgress(progress);
    }


    public void setSeekerBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        this.listener = listener;
    }



    /**
     * Adds one label per step value, min to max inclusive; with 50, 200 and 25 that is seven
     * labels.
     */
    private void addLabelsBelowSeekBar(){
        for (int i = min; i <= max; i+=step) {
            TextView tv = new TextView(mContext);
            // Shows the value divided by 100: 75 becomes "0.75" and 200 becomes "2.0".
            tv.setText(String.valueOf(i / 100f));

            tv.setTextColor(textColor);
            mSeekLin.addView(tv);
            // Every label gets weight 1 except the one for max - step (175 in the example), which
            // gets weight 0.
            tv.setLayoutParams(getLayoutParams(i == (max - step) ? 0 : 1f));
        }
    }

    LinearLayout.LayoutParams getLayoutParams(float weight){
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                weight);
    }
}
