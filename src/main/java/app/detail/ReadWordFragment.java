package app.detail;

import com.meldano.putonghua.main.AcyTestStep;

import app.data.entity.GridEntity;
import app.eval.result.EvalEntity;
import app.eval.result.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Step 2 of the test: 读多音节词语 (AcyTestStep.termItem), scored as read_word. Each result item
 * goes to its character of its word (GridEntity.infos), its index counted over the characters
 * of all words.
 */
public class ReadWordFragment extends ReadGridStepFragment {

    /** Told when the part has been read and scored. */
    public interface ReadWordListener {
        void onStepFinished();
    }

    public ReadWordListener listener;

    @Override
    public String getSubtitle() {
        return AcyTestStep.termItem == null ? "" : AcyTestStep.termItem.subtitle;
    }

    @Override
    public List<GridEntity> getEntries() {
        return AcyTestStep.termItem == null ? new ArrayList<GridEntity>() : AcyTestStep.termItem.entities;
    }

    @Override
    public int getTimeLimit() {
        return AcyTestStep.termItem == null ? 0 : AcyTestStep.termItem.time;
    }

    @Override
    public ViewUtils.EvalType getEvalType() {
        return ViewUtils.EvalType.ReadWord;
    }

    @Override
    public String getFilePrefix() {
        return "term";
    }

    @Override
    public void markEntries(EvalEntity entity) {
        matchItems(entity, getEntries(), true);
    }

    @Override
    public void keepResult(EvalEntity entity) {
        AcyTestStep.termItem.xfEntity = entity;
    }

    @Override
    public void onStepFinished() {
        if (listener != null) {
            listener.onStepFinished();
        }
    }
}
