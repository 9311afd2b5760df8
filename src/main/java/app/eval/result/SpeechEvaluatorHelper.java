/*
 * Runs Mandarin pronunciation tests through the com.iflytek.cloud SpeechEvaluator, records each
 * attempt to a wav file, and turns the SDK's final XML result into an EvalEntity for an
 * EvaluationCallback. The constructor sets up the SDK once and creates the evaluator.
 * startEvaluating then sets the session parameters and hands the shared listener to the SDK, which
 * drives onStart, onVolume, onEnd and, at the end, onResult2 and onFinished on the callback. The
 * recording lives in ViewUtils.recordDir under audioFileName, which is chosen on the first start
 * and kept for later sessions, so the delete, move, export and path methods all act on that one
 * file. release destroys the evaluator and deletes the recording, and any later start reports an
 * initialisation error instead of recording.
 */
package app.eval.result;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

import app.data.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One instance owns one evaluator and one recording name; callback and listener are public fields,
 * so the callback can be swapped between sessions.
 */
public class SpeechEvaluatorHelper {
    /**
     * Receives every session event; most call sites check it for null, so a helper without a
     * callback still records and evaluates.
     */
    public EvaluationCallback callback;

    /**
     * Set to null by release; the cancel, stop, start and isEvaluating paths test it before
     * touching the SDK.
     */
    public SpeechEvaluator evaluator;

    /**
     * Null until the first startEvaluating call and then reused, so every later session overwrites
     * the same wav file.
     */
    public String audioFileName;

    public SpeechEvaluatorHelper(Context context, EvaluationCallback callback) {
        this.callback = callback;
        // The SDK is set up once with the app id that AppConfig.loadConfig stored under
        // AppConfig.xunfeiKey.
        if (SpeechUtility.getUtility() == null) {
            String appId = context.getSharedPreferences("putonghua", Context.MODE_PRIVATE)
                    .getString(AppConfig.xunfeiKey, "");
            SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + appId);
        }
        // A new evaluator is created for each helper, even when the SDK utility already existed
        // from an earlier helper.
        evaluator = SpeechEvaluator.createEvaluator(context, null);
    }

    /**
     * Only asks the SDK to cancel; the recording file stays and no callback method is called here.
     */
    public void cancelEvaluating() {
        if(evaluator != null) {
            evaluator.cancel();
        }
    }

    /**
     * Deletes every entry in recordDir, not only this helper's recording; listFiles returns null
     * when the directory is missing or unreadable, hence the check.
     */
    public void clearRecords() {
        if(ViewUtils.recordDir != null) {
            File[] files = ViewUtils.recordDir.listFiles();
            if(files != null && files.length > 0) {
                for(File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Does nothing before a file name has been chosen, so calling it ahead of the first start is
     * harmless.
     */
    public void deleteRecord() {
        if(!TextUtils.isEmpty(audioFileName)) {
            File file = new File(ViewUtils.recordDir, audioFileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The evaluator is destroyed before the recording is deleted, and nulling it makes
     * isEvaluating return false and startEvaluating report an error from then on.
     */
    public void release() {
        if(evaluator != null) {
            evaluator.destroy();
            evaluator = null;
        }
        deleteRecord();
    }

    /**
     * Returns null when the SDK wrote no file, for example when a session was cancelled before any
     * audio; onFinished passes this value on.
     */
    public String getRecordPath() {
        File file = new File(ViewUtils.recordDir, audioFileName);
        if(file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getRecordPath but yields only the bare name, such as the generated
     * record_..._....wav.
     */
    public String getRecordName() {
        File file = new File(ViewUtils.recordDir, audioFileName);
        if(file.exists()) {
            return file.getName();
        } else {
            return null;
        }
    }

    /**
     * False after release as well as between sessions.
     */
    public boolean isEvaluating() {
        return evaluator != null && evaluator.isEvaluating();
    }

    /**
     * An old file of the same name in cacheDir is deleted first so renameTo does not meet an
     * existing target; the recording then leaves recordDir.
     */
    public void moveRecordToCache() {
        File file = new File(ViewUtils.recordDir, audioFileName);
        if(file.exists()) {
            File cacheFile = new File(ViewUtils.cacheDir, audioFileName);
            if(cacheFile.exists()) {
                cacheFile.delete();
            }
            file.renameTo(cacheFile);
        }
    }

    /**
     * Returns the new absolute path only when the rename succeeds; a missing recording or a failed
     * rename gives null.
     */
    public String exportRecord() {
        File file = new File(ViewUtils.recordDir, audioFileName);
        if(file.exists()) {
            File exportFile = new File(ViewUtils.exportDir, audioFileName);
            if(exportFile.exists()) {
                exportFile.delete();
            }
            if(file.renameTo(exportFile)) {
                return exportFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * evalText is the reference text the speaker reads, and category picks the SDK category code
     * for this session.
     */
    public void startEvaluating(String evalText, ViewUtils.EvalType category) {
        if (evaluator != null) {
            if(callback != null) {
                // Every start first tells the callback onFinished(null), before a new session
                // begins; the closing onFinished in onResult later carries the recording path.
                callback.onFinished(null);
            }

            // Chinese language, UTF-8 reference text, complete-level results and the extra
            // multi-dimension and syllable/phone error abilities are requested for every session.
            evaluator.setParameter("language", "zh_cn");
            evaluator.setParameter("text_encoding", "utf-8");
            evaluator.setParameter("ise_unite", "1");
            evaluator.setParameter("rst", "entirety");
            evaluator.setParameter("extra_ability", "multi_dimension;syll_phone_err_msg");

            int vadBosTime = 10000;
            int vadEosTime = 10000;

            // String.valueOf of the int gives "10000", and that is the text passed for both
            // vad_bos and vad_eos.
            evaluator.setParameter("vad_bos", TextUtils.isEmpty(String.valueOf(vadBosTime)) ? "5000" : String.valueOf(vadBosTime));
            evaluator.setParameter("vad_eos", TextUtils.isEmpty(String.valueOf(vadEosTime)) ? "5000" : String.valueOf(vadEosTime));
            // Audio is requested as opus and the file as wav; the saved recording is named with a
            // .wav suffix to match.
            evaluator.setParameter("speech_timeout", "-1");
            evaluator.setParameter("result_level", "complete");
            evaluator.setParameter("aue", "opus");
            evaluator.setParameter("audio_format", "wav");
            if(TextUtils.isEmpty(audioFileName)) {
                // The name joins this object's hashCode and the current milliseconds, so a
                // hashCode of 42 at 1000 ms gives record_42_1000.wav.
                audioFileName = "record_" + hashCode() + '_' + System.currentTimeMillis() + ".wav";
            }
            // The SDK writes the session audio to this path, which is what the path, move and
            // export methods later look for.
            evaluator.setParameter("ise_audio_path", new File(ViewUtils.recordDir, audioFileName).getAbsolutePath());

            evaluator.setParameter("category", category.getRequestCode());

            // Results and speech events for this session arrive through the listener field below.
            evaluator.startEvaluating(evalText, null, listener);
        } else {
            // Reached only when evaluator is null, for example after release.
            callback.onError("语音测评初始化错误");
        }
    }

    /**
     * Only a running session is stopped; onEnd is sent here as well as from onEndOfSpeech, so a
     * callback can hear it twice.
     */
    public void stopEvaluating() {
        if(evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
            if(callback != null) {
                callback.onEnd();
            }
        }
    }

    /**
     * Shared by all sessions of this helper; it turns SDK events into EvaluationCallback calls.
     */
    public EvaluatorListener listener = new EvaluatorListener() {
        // Last volume passed on, so that repeated equal readings are not sent again.
        public int lastVolume;

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Partial results are ignored; only the last one is parsed and leads to onResult2 and
            // onFinished.
            if (isLast) {
                EvalResultBase evalResult = null;
                if(result != null) {
                    String resultString = result.getResultString();

                    final ResultParser resultParser = new ResultParser();
                    if (!TextUtils.isEmpty(resultString)) {
                        XmlPullParser parser = Xml.newPullParser();
                        try {
                            parser.setInput(new ByteArrayInputStream(resultString.getBytes()), "utf-8");
                            int eventType = parser.getEventType();
                            ScoreResult finalResult = null;
                            // Stops at the end of FinalResult or once xml_result has been parsed
                            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                                if (eventType != XmlPullParser.START_TAG) {
                                    if (eventType == XmlPullParser.END_TAG && "FinalResult".equals(parser.getName())) {
                                        evalResult = finalResult;
                                        break;
                                    }
                                } else if ("FinalResult".equals(parser.getName())) {
                                    // The ret and total_score values that follow go into the
                                    // ScoreResult created at this FinalResult start tag.
                                    finalResult = new ScoreResult();
                                } else if ("ret".equals(parser.getName())) {
                                    finalResult.returnCode = resultParser.getInt(parser, "value");
                                } else if ("total_score".equals(parser.getName())) {
                                    finalResult.rawScore = resultParser.getFloat(parser, "value");
                                } else if ("xml_result".equals(parser.getName())) {
                                    // parseXmlResult reads the whole xml_result element from the
                                    // parser, so the loop stops here instead of scanning further
                                    // events.
                                    evalResult = resultParser.parseXmlResult(parser);
                                    break;
                                }
                            }
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The entity copies the summary scores and keeps the raw XML so callers can
                    // reparse details not mapped here.
                    if (evalResult != null && callback != null) {
                        EvalEntity entity = new EvalEntity();
                        entity.isRejected = evalResult.isRejected;
                        entity.category = evalResult.type;
                        entity.score = evalResult.totalScore;
                        entity.pronScore = evalResult.pronScore;
                        entity.toneScore = evalResult.toneScore;
                        entity.fluencyScore = evalResult.fluencyScore;
                        entity.integrityScore = evalResult.integrityScore;
                        entity.time = evalResult.duration;
                        entity.rawResult = resultString;
                        Log.i("cllog", "XFEntity{category='" + entity.category + '\''
                                + ", score=" + entity.score
                                + ", phone_score=" + entity.pronScore
                                + ", tone_score=" + entity.toneScore
                                + ", fluency=" + entity.fluencyScore
                                + ", completion=" + entity.integrityScore
                                + ", time=" + entity.time
                                + ", isRejected=" + entity.isRejected
                                + ", wavPath='" + entity.label + '\''
                                + ", items=" + entity.items + '}');

                        // For single syllables only the syllable whose text equals the whole word
                        // is kept: a word 好 with syllables sil and 好 skips sil and yields one item
                        // for 好.
                        if (evalResult.type.equals("read_syllable")) {
                            if (evalResult.sentences != null && evalResult.sentences.size() > 0) {
                                for (int k = 0; k < evalResult.sentences.size(); k++) {
                                    Sentence sentence = evalResult.sentences.get(k);
                                    if (sentence.words == null || sentence.words.isEmpty()) {
                                        continue;
                                    }
                                    for (int j = 0; j < sentence.words.size(); j++) {
                                        Word word = sentence.words.get(j);
                                        if (word.syllables == null || word.syllables.isEmpty()) {
                                            continue;
                                        }
                                        for (int i = 0; i < word.syllables.size(); i++) {
                                            Syllable s = word.syllables.get(i);
                                            // Syllables whose text differs from the word text,
                                            // such as silence markers, are passed over.
                                            if (!s.text.equals(word.text)) {
                                                continue;
                                            }
                                            if (s.phonemes == null || s.phonemes.isEmpty()) {
                                                // A matching syllable without phonemes ends this
                                                // word's search with no item, unlike the continue
                                                // used for words and sentences.
                                                break;
                                            }
                                            EvalEntity.WordItem item = new EvalEntity.WordItem();
                                            item.word = s.text;
                                            item.dpMessage = s.dpMessage;
                                            item.begPos = s.beginPos;
                                            item.endPos = s.endPos;
                                            // isYun 0 fills perrSheng and isYun 1 fills perrYun
                                            // from the phoneme's perrMsg. If several phonemes share
                                            // an isYun, the last one wins.
                                            for (int l = 0; l < s.phonemes.size(); l++) {
                                                PhonemeMap p = s.phonemes.get(l);
                                                if (p.isYun == 0) {
                                                    item.perrSheng = p.perrMsg;
                                                } else if (p.isYun == 1) {
                                                    item.perrYun = p.perrMsg;
                                                }
                                            }
                                            entity.items.add(item);
                                            // At most one item is added per word in this branch.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (evalResult.type.equals("read_word")) {
                            if (evalResult.sentences != null && evalResult.sentences.size() > 0) {
                                for (int k = 0; k < evalResult.sentences.size(); k++) {
                                    Sentence sentence = evalResult.sentences.get(k);
                                    if (sentence.words == null || sentence.words.isEmpty()) {
                                        continue;
                                    }
                                    for (int j = 0; j < sentence.words.size(); j++) {
                                        Word word = sentence.words.get(j);
                                        if (word.syllables == null || word.syllables.isEmpty()) {
                                            continue;
                                        }
                                        for (int i = 0; i < word.syllables.size(); i++) {
                                            Syllable s = word.syllables.get(i);
                                            if (s.text.startsWith("sil")
                                                    || !word.text.contains(s.text)) { // 跳过sil
                                                continue;
                                            }
                                            if (s.phonemes == null || s.phonemes.isEmpty()) {
                                                // A syllable without phonemes is skipped, but the
                                                // remaining syllables of the word are still
                                                // examined.
                                                continue;
                                            }
                                            EvalEntity.WordItem item = new EvalEntity.WordItem();
                                            item.word = s.text;
                                            item.dpMessage = s.dpMessage;
                                            item.begPos = s.beginPos;
                                            item.endPos = s.endPos;
                                            for (int l = 0; l < s.phonemes.size(); l++) {
                                                PhonemeMap p = s.phonemes.get(l);
                                                if (p.isYun == 0) {
                                                    item.perrSheng = p.perrMsg;
                                                } else if (p.isYun == 1) {
                                                    item.perrYun = p.perrMsg;
                                                }
                                            }
                                            entity.items.add(item);
                                        }
                                    }
                                }
                            }
                        } else if (evalResult.type.equals("read_sentence") || evalResult.type.equals("read_chapter")) {
                            if (evalResult.sentences != null && evalResult.sentences.size() > 0) {
                                for (int k = 0; k < evalResult.sentences.size(); k++) {
                                    Sentence sentence = evalResult.sentences.get(k);
                                    if (sentence.words == null || sentence.words.isEmpty()) {
                                        continue;
                                    }
                                    for (int j = 0; j < sentence.words.size(); j++) {
                                        Word word = sentence.words.get(j);
                                        if (word.syllables == null || word.syllables.isEmpty()) {
                                            continue;
                                        }
                                        for (int i = 0; i < word.syllables.size(); i++) {
                                            Syllable s = word.syllables.get(i);
                                            if (s.text.startsWith("sil")
                                                    || !word.text.contains(s.text)) { // 跳过sil
                                                continue;
                                            }
                                            if (s.phonemes == null || s.phonemes.isEmpty()) {
                                                continue;
                                            }
                                            EvalEntity.WordItem item = new EvalEntity.WordItem();
                                            item.word = s.text;
                                            item.dpMessage = s.dpMessage;
                                            item.begPos = s.beginPos;
                                            item.endPos = s.endPos;
                                            for (int l = 0; l < s.phonemes.size(); l++) {
                                                PhonemeMap p = s.phonemes.get(l);
                                                if (p.isYun == 0) {
                                                    item.perrSheng = p.perrMsg;
                                                } else if (p.isYun == 1) {
                                                    item.perrYun = p.perrMsg;
                                                }
                                            }
                                            entity.items.add(item);
                                        }
                                    }
                                }
                            }
                        }
                        // Called once per final result even when no branch matched or no item was
                        // added, so items can be empty.
                        callback.onResult2(entity);
                    }
                } else {
                    if(callback != null) {
                        // A null final result is reported as onResult2(null) so the callback still
                        // gets a result call before onFinished.
                        callback.onResult2(null);
                    }
                }

                if(callback != null) {
                    // Sent after onResult2 for every last result, with null when no recording file
                    // exists.
                    callback.onFinished(getRecordPath());
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only changes are passed on, scaled by dividing by 22 as a float; a reading of 11
            // gives 0.5.
            if(lastVolume != volume) {
                lastVolume = volume;
                if(callback != null) {
                    callback.onVolume((float) volume / 22);
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // Resetting lets the first non-zero reading of a new session through even if it equals
            // the last reading of the previous one.
            lastVolume = 0;

            if(callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if(callback != null) {
                callback.onEnd();
            }
        }

        // SDK events are ignored.
        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onError(SpeechError error) {
            // The callback gets the SDK description and code joined by " - "; no onFinished
            // follows an error here.
            Log.i("cllog", "on error:" + error.toString());
            if(callback != null) {
                callback.onError(error.getErrorDescription() + " - " + error.getErrorCode());
            }
        }
    };

    /**
     * Usual order for a session is onFinished(null) at start, onStart, onVolume repeatedly, onEnd,
     * onResult2, then onFinished with the recording path; onError can replace the closing calls.
     */
    public interface EvaluationCallback {
        void onStart();

        void onVolume(float volume);

        void onEnd();

        void onResult2(EvalEntity entity);

        void onError(String errorMsg);

        void onFinished(String currentPath);
    }
}
