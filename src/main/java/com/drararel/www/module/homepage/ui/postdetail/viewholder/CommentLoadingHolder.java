/*
 * Shows a loading indicator row whose text cycles through three dot frames. A looping
 * ValueAnimator created in the constructor picks the frame on each update for as long as the
 * holder lives.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drararel.www.R;

public class CommentLoadingHolder extends RecyclerView.ViewHolder {

    TextView loadingView;
    /**
     * Frames grow from one dot to three; the animated value picks the frame.
     */
    private String[] dotFrames = new String[]{" .  ", " . . ", " . . ."};
    ValueAnimator animator;

    public CommentLoadingHolder(@NonNull View itemView) {
        super(itemView);

        loadingView = itemView.findViewById(R.id.post_detail_loading);

        if (animator == null) {
            // Values run 0 to 3 over one second; value 3 is reached only at the end and wraps to
            // frame 0 through the modulo.
            animator = ValueAnimator.ofInt(0, 3).setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    loadingView.setText(dotFrames[index % dotFrames.length]);
                }
            });
        }
        // Runs with infinite repeats while the row is attached; cancelled on detach and started
        // again on re-attach.
        animator.start();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check avoids restarting an animator that is already running, which would
                // jump back to its first frame.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
    }
}
