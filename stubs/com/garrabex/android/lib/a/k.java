// Stand-in for the 360-degree video library: the asset. It plays its Uri through
// android.media.MediaPlayer and tells its observer each change of status once. A renderer is not
// rebuilt, so no frame is drawn.
package com.garrabex.android.lib.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFAssetObserver;
import com.garrabex.android.lib.PFAssetStatus;

public final class k implements PFAsset {
    private final Uri uri;
    private final PFAssetObserver observer;
    private final MediaPlayer player = new MediaPlayer();
    private PFAssetStatus status = PFAssetStatus.STOPPED;
    private boolean preparing;
    private boolean prepared;
    private boolean released;
    private boolean playWhenPrepared;
    private float downloadProgress;

    public k(Context context, Uri uri, PFAssetObserver observer) {
        this.uri = uri;
        this.observer = observer;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                setStatus(PFAssetStatus.LOADED);
                if (playWhenPrepared) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setStatus(PFAssetStatus.COMPLETE);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail();
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                downloadProgress = percent;
            }
        });
        try {
            player.setDataSource(context, uri);
        } catch (Exception e) {
            fail();
        }
    }

    private void setStatus(PFAssetStatus newStatus) {
        if (status != newStatus) {
            status = newStatus;
            observer.onStatusMessage(this, newStatus);
        }
    }

    private void fail() {
        preparing = false;
        prepared = false;
        playWhenPrepared = false;
        setStatus(PFAssetStatus.ERROR);
    }

    /** Called when a view shows this asset; without a renderer there is nothing to bind. */
    void a(b view) {
    }

    /** Called by the view before a frame is drawn; without a renderer there is no frame. */
    void c() {
    }

    @Override
    public PFAssetStatus getStatus() {
        return status;
    }

    @Override
    public void play() {
        if (released || status == PFAssetStatus.PLAYING || status == PFAssetStatus.ERROR) {
            return;
        }
        if (!prepared) {
            playWhenPrepared = true;
            if (!preparing) {
                preparing = true;
                try {
                    player.prepareAsync();
                } catch (IllegalStateException e) {
                    fail();
                }
            }
            return;
        }
        playWhenPrepared = false;
        player.start();
        setStatus(PFAssetStatus.PLAYING);
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (status == PFAssetStatus.PLAYING) {
            player.pause();
            setStatus(PFAssetStatus.PAUSED);
        }
    }

    @Override
    public void stop() {
        playWhenPrepared = false;
        if (prepared) {
            player.stop();
            prepared = false;
            setStatus(PFAssetStatus.STOPPED);
        }
    }

    @Override
    public void release() {
        if (!released) {
            released = true;
            prepared = false;
            player.release();
        }
    }

    @Override
    public float getDuration() {
        return prepared ? player.getDuration() / 1000f : 0f;
    }

    @Override
    public float getPlaybackTime() {
        return prepared ? player.getCurrentPosition() / 1000f : 0f;
    }

    @Override
    public void setPLaybackTime(float seconds) {
        if (prepared) {
            player.seekTo((int) (seconds * 1000));
        }
    }

    @Override
    public float getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public String getUrl() {
        return uri.toString();
    }
}
