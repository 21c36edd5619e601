/*
 * Plays a single path through a MediaPlayer that play() creates lazily and stop() releases,
 * rendering into a Surface built from this view's SurfaceTexture. The player and the surface may
 * appear in either order: open() attaches an existing surface, and onSurfaceTextureAvailable
 * attaches the new surface to an existing player. The flags mPreparing, mPrepared and mEnded let
 * play() decide whether to prepare, start or rewind; stop() clears them, and so does a playback
 * error. Changes to the video size and to the view size both lead to updateTransform, which sets
 * the crop matrix.
 */
package com.mellerex.oldphotos.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/** Plays a MediaPlayer source on a TextureView; CENTER_CROP fills the view keeping the video's aspect. */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "TextureVideoView";

    public enum ScaleType {CENTER_CROP}

    public interface MediaPlayerListener {
        void onVideoPrepared();

        void onVideoEnd();
    }

    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mSource;
    private ScaleType mScaleType;
    private MediaPlayerListener mListener;
    /**
     * Always cleared together by stop(). mPreparing keeps a second play() from calling
     * prepareAsync while preparation is running.
     */
    private boolean mPreparing, mPrepared, mEnded;
    /**
     * Pixel size reported by the player; stays 0 until known, and updateTransform does nothing
     * until both values are positive.
     */
    private int mVideoWidth, mVideoHeight;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        updateTransform();
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public void setDataSource(String path) {
        // Releases any player of the old source, so the next play() opens the new path.
        stop();
        mSource = path;
    }

    /** Prepares the source on first call; once prepared, starts (from the beginning after an end). */
    public void play() {
        // A null source, or a setDataSource that throws, leaves nothing to play, and the call ends
        // here.
        if (mPlayer == null && !open()) {
            return;
        }
        if (mPrepared) {
            if (mEnded) {
                // After a completion the player sits at its end, so it is rewound before it starts
                // again.
                mPlayer.seekTo(0);
                mEnded = false;
            }
            mPlayer.start();
        } else if (!mPreparing) {
            mPreparing = true;
            // Prepares in the background; onPrepared then starts playback itself, so a single
            // play() call is enough.
            mPlayer.prepareAsync();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared even when there was no player, so a fresh open() always starts from the
        // unprepared state.
        mPreparing = mPrepared = mEnded = false;
    }

    private boolean open() {
        if (mSource == null) {
            return false;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        try {
            mPlayer.setDataSource(mSource);
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + mSource, e);
            // Releases the half-set-up player so that a later play() tries open() again.
            stop();
            return false;
        }
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPreparing = false;
        mPrepared = true;
        // Feeds the prepared player's size through onVideoSizeChanged so the crop matrix is in
        // place before playback starts.
        onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
        if (mListener != null) {
            mListener.onVideoPrepared();
        }
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Makes the next play() seek back to 0 before starting.
        mEnded = true;
        if (mListener != null) {
            mListener.onVideoEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "playback error " + what + "/" + extra);
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        updateTransform();
    }

    private void updateTransform() {
        int w = getWidth(), h = getHeight();
        if (mScaleType != ScaleType.CENTER_CROP || mVideoWidth <= 0 || mVideoHeight <= 0 || w == 0 || h == 0) {
            return;
        }
        // The texture is stretched to the view; rescale each axis so the video keeps its aspect and covers the view.
        float scale = Math.max((float) w / mVideoWidth, (float) h / mVideoHeight);
        Matrix matrix = new Matrix();
        // The texture is already stretched to the view, so each axis is scaled by
        // videoSize*scale/viewSize. For a 1080x1920 view and a 1920x1080 video: scale =
        // max(0.5625, 1.778) = 1.778, so x is scaled by 3.16 and y by 1.0, and the overflowing
        // width is cut equally on both sides of the centre.
        matrix.setScale(mVideoWidth * scale / w, mVideoHeight * scale / h, w / 2f, h / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
        updateTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            // Detaches the surface from the player before releasing it.
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
