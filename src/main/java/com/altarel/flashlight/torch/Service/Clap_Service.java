/*
 * Runs clap detection as a foreground service. onCreate posts the notification it needs,
 * onStartCommand opens the microphone and starts one listening thread, and onDestroy stops the
 * loop, releases the recorder and turns the torch off. The volatile listening flag is the only
 * signal between the main thread and the listening thread, and CallReceiver also uses setTorch.
 */
package com.altarel.flashlight.torch.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.altarel.flashlight.torch.R;

/**
 * Clap mode: a foreground service that listens to the microphone on its own thread. A clap, a loud
 * peak after a quiet reading at least CLAP_GAP ms after the last clap, toggles the torch while the
 * "flash" flag of the "clap" preferences is true.
 */
public class Clap_Service extends Service {
    public static final String CHANNEL_ID = "clap_service";
    public static final int SAMPLE_RATE = 8000;
    /** Peak amplitude, of 32767, that counts as loud. */
    public static final int CLAP_LEVEL = 20000;
    /** Milliseconds after a clap before the next one counts. */
    public static final long CLAP_GAP = 500;

    public volatile boolean listening;
    public AudioRecord recorder;
    public Thread listenThread;
    public boolean torchOn = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Clap Flash Lights",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(1, builder.setSmallIcon(R.drawable.start_on)
                .setContentTitle("Clap Flash Lights")
                .setContentText("Clap to switch the flash light").build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While the thread exists, a later start command reuses it, so repeated startService calls
        // open only one recorder.
        if (listenThread == null) {
            // The size is in bytes, at least 2048, and each 16-bit sample takes two of them: 2048
            // bytes give 1024 samples, about 128 ms at 8000 Hz.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 2048);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
            listening = true;
            final short[] buffer = new short[size / 2];
            listenThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    listen(buffer);
                }
            });
            listenThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    public void listen(short[] buffer) {
        boolean wasLoud = false;
        // Starting one gap in the past lets the first clap count at once, since elapsedRealtime is
        // never negative.
        long lastClap = -CLAP_GAP;
        while (listening) {
            int read = recorder.read(buffer, 0, buffer.length);
            // A negative count is an AudioRecord error code, and the thread then ends while the
            // service stays up.
            if (read < 0) {
                return;
            }
            int peak = 0;
            for (int i = 0; i < read; i++) {
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            boolean loud = peak >= CLAP_LEVEL;
            long now = SystemClock.elapsedRealtime();
            // Only the rising edge counts, so a clap spanning several loud reads toggles once.
            // With a clap at 1000 ms, a new loud edge at 1300 ms is ignored and one at 1600 ms,
            // after a quiet read, counts.
            if (loud && !wasLoud && now - lastClap >= CLAP_GAP) {
                lastClap = now;
                // The gap restarts even while clap flash is off. The preference is read on each
                // clap, so switching it takes effect without a restart.
                if (getSharedPreferences("clap", MODE_PRIVATE).getBoolean("flash", false)) {
                    torchOn = !torchOn;
                    setTorch(this, torchOn);
                }
            }
            wasLoud = loud;
        }
    }

    @Override
    public void onDestroy() {
        listening = false;
        if (listenThread != null) {
            try {
                // Waits up to a second for the loop to see the cleared flag before the recorder is
                // stopped and released.
                listenThread.join(1000);
            } catch (InterruptedException e) {
            }
            recorder.stop();
            recorder.release();
        }
        torchOn = false;
        setTorch(this, false);
        super.onDestroy();
    }

    /** Switches the torch of the first camera, when there is one. */
    public static void setTorch(Context context, boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            // setTorchMode needs API level 23. Below it, or with no camera, nothing changes, and
            // access errors are dropped.
            if (cameraIds.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraIds[0], on);
            }
        } catch (CameraAccessException e) {
        }
    }
}
