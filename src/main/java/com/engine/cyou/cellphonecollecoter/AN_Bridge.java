/*
 * Connects the game to two system features, picking an image from the gallery and recording from
 * the microphone, and hands each result over as raw bytes. The results go to DataCallbacks stored
 * in static fields, which must be set before a result arrives or its bytes are dropped. A gallery
 * pick goes out through a fragment with no view added to the game's activity, and its result comes
 * back in that fragment. Recording keeps one static MediaRecorder and output file, so
 * StartRecordAudio must run before StopRecordAudio, and only one recording can be in progress at a
 * time.
 */
package com.engine.cyou.cellphonecollecoter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 与系统的桥接：从相册选图，录音。结果以字节交给对应的DataCallback。
 */
public class AN_Bridge {

    private static final String TAG = "AN_Bridge";
    /**
     * GalleryFragment checks this code so that it reads only the result of its own pick request.
     */
    private static final int REQUEST_GALLERY = 9001;

    private static DataCallback imageCallback;
    private static DataCallback audioCallback;
    /**
     * Non-null only between a successful start and the next stop; StopRecordAudio uses null to
     * tell that nothing is being recorded.
     */
    private static MediaRecorder recorder;
    private static File recordFile;

    public static void SetImageCallback(DataCallback callback) {
        imageCallback = callback;
    }

    public static void SetAudioCallback(DataCallback callback) {
        audioCallback = callback;
    }

    /**
     * 打开相册；选中图片的字节交给图片回调。相册的结果经由加在游戏activity上的GalleryFragment回到这里。
     */
    public static void GetImageFromGallery(Activity activity) {
        GalleryFragment fragment = new GalleryFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        // Runs the add at once so the fragment is attached before startActivityForResult is called
        // on it; an unattached fragment cannot start an activity for a result.
        activity.getFragmentManager().executePendingTransactions();
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    public static class GalleryFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled pick, or one with no URI, reads nothing and calls no callback, but still
            // falls through to remove the fragment.
            if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                    byte[] bytes = readBytes(in);
                    if (imageCallback != null) {
                        imageCallback.Process(bytes);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "read image failed", e);
                }
            }
            // Each GetImageFromGallery adds a new fragment, and this removes it after its one
            // result so fragments do not pile up.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * 开始录音：麦克风录入应用缓存目录中的文件
     */
    public static void StartRecordAudio(Activity activity) {
        // The name is fixed, so each recording overwrites the previous one in the cache directory.
        recordFile = new File(activity.getCacheDir(), "voice_record.aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed", e);
            // After a failed start the recorder is released and set to null, so a later
            // StopRecordAudio returns without reading the file.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 停止录音，录音文件的字节交给录音回调
     */
    public static void StopRecordAudio() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the file is read as it is.
            Log.e(TAG, "stop record failed", e);
        }
        // Released and set to null before the file is read, so a second StopRecordAudio call
        // returns early instead of delivering the same bytes again.
        recorder.release();
        recorder = null;
        try (InputStream in = new FileInputStream(recordFile)) {
            byte[] bytes = readBytes(in);
            if (audioCallback != null) {
                audioCallback.Process(bytes);
            }
        } catch (IOException e) {
            Log.e(TAG, "read record failed", e);
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
