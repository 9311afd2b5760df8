package app.detail;

import com.meldano.putonghua.main.AcyTestStep;

import app.data.entity.GridEntity;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Step 1 of the test: 读单音节字词 (AcyTestStep.wordItem), scored as read_syllable. Each result
 * item goes to its character's entry (GridEntity.info), its index being the entry's position.
 */
public class ReadSyllableFragment extends ReadGridStepFragment {

    /** Told when the part has been read and scored. */
    public interface ReadSyllableListener {
        void onStepFinished();
    }

    public ReadSyllableListener listener;

    @Override
    public String getSubtitle() {
        return AcyTestStep.wordItem == null ? "" : AcyTestStep.wordItem.subtitle;
    }

    @Override
    public List<GridEntity> getEntries() {
        return AcyTestStep.wordItem == null ? new ArrayList<GridEntity>() : AcyTestStep.wordItem.items;
    }

    @Override
    public int getTimeLimit() {
        return AcyTestStep.wordItem == null ? 0 : AcyTestStep.wordItem.time;
    }

    @Override
    public ViewUtils.EvalType getEvalType() {
        return ViewUtils.EvalType.ReadSyllable;
    }

    @Override
    public String getFilePrefix() {
        return "word";
    }

    @Override
    public void markEntries(EvalEntity entity) {
        matchItems(entity, getEntries(), false);
    }

    @Override
    public void keepResult(EvalEntity entity) {
        AcyTestStep.wordItem.xfEntity = entity;
    }

    @Override
    public void onStepFinished() {
        if (listener != null) {
            listener.onStepFinished();
        }
    }
}
