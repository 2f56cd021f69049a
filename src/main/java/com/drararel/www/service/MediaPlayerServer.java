/*
 * A sound player built on a single MediaPlayer. play resets the player, sets new prepared,
 * completion and error listeners and prepares the source asynchronously, and onPrepared then
 * starts playback. pause, start and seekTo act only once prepared is true, and the getters fall
 * back to the cached mPosition and mDuration when it is not. The playState and prepared flags are
 * shared by all these methods and follow the listener callbacks, but the public setters can
 * overwrite them directly.
 */
package com.drararel.www.service;

import android.content.Context;
import android.media.MediaPlayer;

import com.drararel.www.interfaces.OnMediaPlayerStateListener;

import java.io.IOException;

/**
 * The sound player of the older screens. The application owns one PlayerActionImpl
 * (BdjApplication.getMediaPlayerAction()); every MediaPlayerHandler drives that same player.
 */
public final class MediaPlayerServer {

    /**
     * Never instantiated; the class only holds PlayerActionImpl.
     */
    private MediaPlayerServer() {
    }

    /**
     * One MediaPlayer and its state: the file or url being played (playPath), the url of the
     * post it belongs to (urlPath), whether a sound is meant to be playing (playState), whether
     * the player is prepared, and the last position and length seen. Start, reset and end are
     * reported to the OnMediaPlayerStateListener that is set.
     */
    public static class PlayerActionImpl implements MediaPlayerinf {

        /**
         * Created lazily by init and reused for every sound; nothing in this class releases it.
         */
        private MediaPlayer mediaPlayer;
        private OnMediaPlayerStateListener onMediaPlayerStateListener;
        private String playPath;
        private String urlPath;
        private boolean playState;
        private boolean prepared;
        private int mPosition;
        private int mDuration;

        /**
         * The context is not used, which is why play can call init(null).
         */
        @Override
        public void init(Context context) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
        }

        /** Plays a file path or url from the start; the listener hears onStart once it runs. */
        @Override
        public void play(String url) {
            init(null);
            playPath = url;
            prepared = false;
            playState = true;
            // reset returns the player to idle, the only state in which setDataSource is accepted,
            // and drops any sound that was playing.
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepared becomes true before start, so from here on isPlaying and the
                    // getters read the player itself.
                    prepared = true;
                    mDuration = mp.getDuration();
                    mp.start();
                    if (onMediaPlayerStateListener != null) {
                        onMediaPlayerStateListener.onStart();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // prepared stays true, so start() can play the finished sound again without a
                    // new call to play.
                    playState = false;
                    mPosition = 0;
                    if (onMediaPlayerStateListener != null) {
                        onMediaPlayerStateListener.onFinish(mDuration);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playState = false;
                    prepared = false;
                    if (onMediaPlayerStateListener != null) {
                        onMediaPlayerStateListener.onReset();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                playState = false;
                if (onMediaPlayerStateListener != null) {
                    onMediaPlayerStateListener.onReset();
                }
            }
        }

        @Override
        public void pause() {
            // Does nothing before onPrepared or when the sound is already paused. The saved
            // position is what getCurrentPosition returns once prepared is cleared, for example by
            // resetPlay.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }

        @Override
        public void start() {
            // Before onPrepared this call does nothing, and playback still begins on its own from
            // onPrepared.
            if (mediaPlayer != null && prepared) {
                mediaPlayer.start();
                playState = true;
            }
        }

        @Override
        public void seekTo(int time) {
            if (mediaPlayer != null && prepared) {
                mediaPlayer.seekTo(time);
            }
        }

        /** Stops the sound and tells the listener that the player was reset. */
        @Override
        public void stop() {
            stopNoState();
            if (onMediaPlayerStateListener != null) {
                onMediaPlayerStateListener.onReset();
            }
        }

        /** Stops the sound without telling the listener. */
        @Override
        public void stopNoState() {
            if (mediaPlayer != null) {
                try {
                    // stop throws IllegalStateException when the player is idle or in error, for
                    // example right after reset, and that is ignored here. A stopped player must
                    // be prepared again, which is why prepared is cleared and only a new play can
                    // restart it.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    // Not started yet: nothing to stop.
                }
            }
            playState = false;
            prepared = false;
            mPosition = 0;
        }

        /** Returns the player to its idle state so the same sound can be played again. */
        public void resetPlay() {
            if (mediaPlayer != null) {
                // Unlike stopNoState, this keeps mPosition and does not tell the listener.
                mediaPlayer.reset();
            }
            playState = false;
            prepared = false;
        }

        @Override
        public boolean isPlaying() {
            // False until onPrepared, and false again after stop or an error.
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        }

        @Override
        public int getDuration() {
            // When not prepared, this returns the length cached in onPrepared; for example, after
            // stop it still reports the last sound's length.
            return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : mDuration;
        }

        @Override
        public int getCurrentPosition() {
            // After stop this returns 0, because stopNoState clears mPosition.
            return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : mPosition;
        }

        public OnMediaPlayerStateListener getOnMediaPlayerStateListener() {
            return onMediaPlayerStateListener;
        }

        public void setOnMediaPlayerStateListener(OnMediaPlayerStateListener listener) {
            this.onMediaPlayerStateListener = listener;
        }

        public boolean isPlayState() {
            return playState;
        }

        public void setPlayState(boolean playState) {
            this.playState = playState;
        }

        public boolean isPrepared() {
            return prepared;
        }

        /**
         * Setting true lets pause, start and seekTo reach the player, so the value must match the
         * player's real state.
         */
        public void setPrepared(boolean prepared) {
            this.prepared = prepared;
        }

        public String getPlayPath() {
            return playPath;
        }

        public void setPlayPath(String playPath) {
            this.playPath = playPath;
        }

        public String getUrlPath() {
            return urlPath;
        }

        public void setUrlPath(String urlPath) {
            this.urlPath = urlPath;
        }

        public int getmPosition() {
            return mPosition;
        }

        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        public int getmDuration() {
            return mDuration;
        }

        public void setmDuration(int mDuration) {
            this.mDuration = mDuration;
        }
    }
}
