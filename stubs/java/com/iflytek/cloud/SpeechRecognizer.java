/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechRecognizer (iFlytek's MSC needs the microphone,
 * iFlytek's cloud and a vendor library). What it "hears" is the text of the UTF-8 file named by
 * the system property speech.input (e.g. -Dspeech.input=/path/file.txt), read when listening
 * starts. On the main looper: startListening gives onBeginOfSpeech and one onVolumeChanged per
 * word; the speech ends at stopListening, or vad_eos ms (default 1000) after it began, with
 * onEndOfSpeech and then one onResult per line of the file (a phrase after a pause), each in
 * iFlytek's JSON, {"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]},...]}, numbered by "sn" from 1,
 * the last with "ls":true and isLast=true; one "ws" per word (each Chinese character is a word),
 * punctuation dropped when asr_ptt is "0". Without the property, or with a missing or
 * empty file, nothing is heard: listening ends at stopListening, or after vad_bos ms
 * (default 4000), with onEndOfSpeech alone.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    private static final String INPUT_PROPERTY = "speech.input";
    private static final Pattern WORD = Pattern.compile("\\p{IsHan}\\s*|[^\\s\\p{IsHan}]+\\s*|\\s+");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<String, String>();
    private RecognizerListener mListener;
    private List<List<String>> mPhrases;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            endOfSpeech();
        }
    };

    private SpeechRecognizer() {
    }

    /** The recogniser is ready at once; the app passes no InitListener. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mHandler.removeCallbacks(mEnd);
        mListener = listener;
        mPhrases = hear();
        if (mPhrases.isEmpty()) {
            mHandler.postDelayed(mEnd, param("vad_bos", 4000));
            return 0;
        }
        final List<List<String>> phrases = mPhrases;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                for (List<String> words : phrases) {
                    for (String word : words) {
                        listener.onVolumeChanged(Math.min(30, 4 * word.trim().length()), new byte[0]);
                    }
                }
            }
        });
        mHandler.postDelayed(mEnd, param("vad_eos", 1000));
        return 0;
    }

    public void stopListening() {
        if (mListener != null) {
            mHandler.removeCallbacks(mEnd);
            mHandler.post(mEnd);
        }
    }

    private void endOfSpeech() {
        RecognizerListener listener = mListener;
        List<List<String>> phrases = mPhrases;
        mListener = null;
        if (listener == null) {
            return;
        }
        listener.onEndOfSpeech();
        for (int i = 0; i < phrases.size(); i++) {
            boolean last = i == phrases.size() - 1;
            listener.onResult(new RecognizerResult(toJson(phrases.get(i), i + 1, last)), last);
        }
    }

    private List<List<String>> hear() {
        List<List<String>> phrases = new ArrayList<List<String>>();
        String path = System.getProperty(INPUT_PROPERTY);
        if (path == null || path.isEmpty()) {
            return phrases;
        }
        String text;
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            text = bytes.toString("UTF-8").trim();
        } catch (IOException e) {
            e.printStackTrace();
            return phrases;
        }
        if ("0".equals(mParams.get("asr_ptt"))) {
            text = text.replaceAll("\\p{P}", "");
        }
        for (String line : text.split("\\s*\n\\s*")) {
            List<String> phrase = new ArrayList<String>();
            Matcher m = WORD.matcher(line);
            while (m.find()) {
                phrase.add(m.group());
            }
            if (!phrase.isEmpty()) {
                phrases.add(phrase);
            }
        }
        return phrases;
    }

    private static String toJson(List<String> words, int sn, boolean last) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : words) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private int param(String key, int fallback) {
        try {
            return Integer.parseInt(mParams.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
